package unnamed;

import java.util.concurrent.Executor;

/** androidx.concurrent-futures stand-in: {@code AbstractResolvableFuture.Listener}, one listener in a future's stack. */
public final class ListenerNode {
    public final Runnable task;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
