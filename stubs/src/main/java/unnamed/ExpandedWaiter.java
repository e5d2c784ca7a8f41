package unnamed;

/** kotlinx-coroutines stand-in: {@code WaiterEB}, a waiting sender parked in a cell while the buffer expands. */
public final class ExpandedWaiter {
    public final SuspendedWaiter waiter;

    public ExpandedWaiter(SuspendedWaiter waiter) {
        this.waiter = waiter;
    }
}
