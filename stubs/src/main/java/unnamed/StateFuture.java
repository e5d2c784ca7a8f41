package unnamed;

/** androidx.concurrent-futures stand-in: the state of {@code AbstractResolvableFuture} that a {@link FutureStateUpdater} swaps. */
public abstract class StateFuture {
    /** The outcome; null while pending. */
    public volatile Object value;
    /** Listeners added while pending, newest first. */
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
