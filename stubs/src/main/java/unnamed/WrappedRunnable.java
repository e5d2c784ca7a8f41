package unnamed;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * CameraX stand-in: the runnables of {@code SequentialExecutor}, merged by kind. Kind 1 is the worker of a
 * {@link SerialExecutor}: it runs the queued tasks one after another until the queue is empty. Kind 2 wraps one
 * submitted task.
 */
public final class WrappedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WrappedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                drain((SerialExecutor) target);
                return;
            default:
                ((Runnable) target).run();
        }
    }

    private static void drain(SerialExecutor executor) {
        ArrayDeque tasks = executor.tasks;
        synchronized (tasks) {
            // Another worker already drains the queue.
            if (executor.state == TaskState.RUNNING) {
                return;
            }
            executor.runIndex++;
            executor.state = TaskState.RUNNING;
        }
        boolean interrupted = false;
        try {
            while (true) {
                Runnable task;
                synchronized (tasks) {
                    task = (Runnable) tasks.poll();
                    if (task == null) {
                        executor.state = TaskState.IDLE;
                        return;
                    }
                }
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } catch (Error e) {
            synchronized (tasks) {
                executor.state = TaskState.IDLE;
            }
            throw e;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
