package unnamed;

/** androidx.concurrent-futures stand-in: {@code AbstractResolvableFuture.AtomicHelper}, compare-and-set of a future's state. */
public abstract class FutureStateUpdater {
    public abstract boolean casListeners(StateFuture future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(StateFuture future, Object expect, Object update);

    public abstract boolean casWaiters(StateFuture future, WaiterNode expect, WaiterNode update);

    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);
}
