package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * androidx.concurrent-futures stand-in: {@code ResolvableFuture}. It completes once (value, failure or cancel);
 * listeners added before that run on their executor when it completes, later ones run at once. The state is swapped
 * through the first commit's {@link AtomicFieldUpdater}.
 */
public class ResultFuture extends StateFuture implements PendingFuture {
    private static final FutureStateUpdater STATE = new AtomicFieldUpdater();
    private static final Object NULL = new Object();
    private static final ListenerNode DONE = new ListenerNode(null, null);

    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    /**
     * A CancellationException passed here makes isCancelled true and makes get rethrow it
     * unwrapped; ResolvableFuture wraps it in ExecutionException and rejects a null error.
     */
    public boolean setException(Throwable error) {
        return complete(new Failure(error));
    }

    /**
     * Ignores mayInterruptIfRunning; the library also calls interruptTask when it is true.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new Failure(new CancellationException("Future.cancel() was called.")));
    }

    @Override
    public boolean isCancelled() {
        Object outcome = value;
        return outcome instanceof Failure && ((Failure) outcome).cause instanceof CancellationException;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        ListenerNode node = new ListenerNode(listener, executor);
        while (true) {
            ListenerNode head = listeners;
            if (head == DONE) {
                executor.execute(listener);
                return;
            }
            node.next = head;
            if (STATE.casListeners(this, head, node)) {
                return;
            }
        }
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) {
                wait();
            }
        }
        return outcome();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        Object outcome = value;
        if (outcome instanceof Failure) {
            Throwable cause = ((Failure) outcome).cause;
            if (cause instanceof CancellationException) {
                throw (CancellationException) cause;
            }
            throw new ExecutionException(cause);
        }
        return outcome == NULL ? null : outcome;
    }

    private boolean complete(Object outcome) {
        if (!STATE.casValue(this, null, outcome)) {
            return false;
        }
        synchronized (this) {
            notifyAll();
        }
        ListenerNode head;
        do {
            head = listeners;
        } while (!STATE.casListeners(this, head, DONE));
        // The stack holds the newest listener first; run them in the order they were added.
        ListenerNode ordered = null;
        while (head != null) {
            ListenerNode next = head.next;
            head.next = ordered;
            ordered = head;
            head = next;
        }
        for (ListenerNode node = ordered; node != null; node = node.next) {
            // An executor that throws stops the later listeners and reaches the completing caller;
            // the library catches and logs each RuntimeException.
            node.executor.execute(node.task);
        }
        return true;
    }
}
