package unnamed;

/** kotlinx-coroutines stand-in: {@code Waiter}, a coroutine suspended in a channel cell. */
public interface SuspendedWaiter {
}
