package unnamed;

/** androidx.concurrent-futures stand-in: {@code AbstractResolvableFuture.Waiter}, a thread blocked in get(). */
public final class WaiterNode {
    public Thread thread;
    public WaiterNode next;
}
