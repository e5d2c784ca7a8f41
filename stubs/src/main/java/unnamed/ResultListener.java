package unnamed;

import java.util.concurrent.ExecutionException;

/** Health Connect client stand-in: when the version future completes, runs the request with it. */
public final class ResultListener implements Runnable {
    public final PendingFuture source;
    public final int kind;
    public final RequestTask task;

    public ResultListener(PendingFuture source, int kind, RequestTask task) {
        this.source = source;
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        Object version;
        try {
            version = source.get();
        } catch (ExecutionException e) {
            task.result.setException(e.getCause());
            return;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            task.result.setException(e);
            return;
        }
        task.run(((Integer) version).intValue());
    }
}
