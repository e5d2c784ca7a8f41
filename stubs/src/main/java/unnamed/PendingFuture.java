package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Guava stand-in: {@code ListenableFuture}, a future that runs listeners when it completes. */
public interface PendingFuture extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
