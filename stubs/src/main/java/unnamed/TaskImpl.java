package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Play services Tasks stand-in: the gms Task implementation. It completes once; each listener runs on its executor
 * when the task completes, or at once when it already has.
 */
public class TaskImpl extends PendingTask {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public TaskImpl addSuccessListener(Executor executor, EventObserver listener) {
        return whenComplete(executor, () -> {
            if (exception == null) listener.forward(result);
        });
    }

    public TaskImpl addFailureListener(Executor executor, FailureListener listener) {
        return whenComplete(executor, () -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    public TaskImpl addCompleteListener(Executor executor, CompletionListener listener) {
        return whenComplete(executor, () -> listener.onComplete(this));
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    /**
     * A null exception passes unchecked here and then reads as success with a null result, whereas
     * gms setException rejects null.
     */
    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        List<Runnable> run;
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    private TaskImpl whenComplete(Executor executor, Runnable listener) {
        Runnable dispatch = () -> executor.execute(listener);
        synchronized (lock) {
            if (!complete) {
                waiting.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }
}
