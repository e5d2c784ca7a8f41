package unnamed;

/** kotlinx-coroutines stand-in: the coroutine context handed to a segment when a waiter is cancelled. */
public interface Waiter {
}
