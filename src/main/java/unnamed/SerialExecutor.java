/*
 * Runs submitted tasks through a delegate executor, using a queue whose lock also guards the
 * state. A task submitted while idle is wrapped, queued and sets the state to QUEUING before the
 * worker runnable goes to the delegate; after a successful hand-off the state becomes QUEUED.
 * Tasks arriving while RUNNING or QUEUED are only appended for the worker already scheduled.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public long runIndex = 0;
    public TaskState state = TaskState.IDLE;
    public final ArrayDeque tasks = new ArrayDeque<>();
    public final WrappedRunnable workerRunnable = new WrappedRunnable(1, this);

    public SerialExecutor(Executor executor) {
        executor.getClass();
        this.delegate = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        runnable.getClass();
        long submittedRunIndex;
        WrappedRunnable wrappedTask;
        synchronized (this.tasks) {
            TaskState currentState = this.state;
            if (currentState == TaskState.RUNNING || currentState == TaskState.QUEUED) {
                this.tasks.add(runnable);
                return;
            }
            submittedRunIndex = this.runIndex;
            wrappedTask = new WrappedRunnable(2, runnable);
            this.tasks.add(wrappedTask);
            this.state = TaskState.QUEUING;
        }
        try {
            this.delegate.execute(this.workerRunnable);
        } catch (RuntimeException | Error e) {
            synchronized (this.tasks) {
                TaskState currentState = this.state;
                // The wrapped task is withdrawn only while no worker has taken over, that is,
                // while the state is still IDLE or QUEUING.
                boolean removed = (currentState == TaskState.IDLE || currentState == TaskState.QUEUING)
                        && this.tasks.removeLastOccurrence(wrappedTask);
                // A rejected submission is swallowed only if the queued task was already picked up.
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            return;
        }
        // Unlocked fast-path read; the locked check below decides.
        if (this.state != TaskState.QUEUING) {
            return;
        }
        synchronized (this.tasks) {
            // runIndex must still equal the value captured at submission, so a state set by a
            // later run is not overwritten with QUEUED.
            if (this.runIndex == submittedRunIndex && this.state == TaskState.QUEUING) {
                this.state = TaskState.QUEUED;
            }
        }
    }
}
