/*
 * Gives a future compare-and-set updates of its listeners, value and waiters fields by locking on
 * the future itself, so each compare and its write happen under one monitor and cannot interleave
 * with another such update of the same future. The two waiter setters write plain fields with no
 * lock.
 */
package unnamed;

public final class AtomicFieldUpdater extends FutureStateUpdater {
    @Override  // FutureStateUpdater
    public boolean casListeners(StateFuture future, ListenerNode expect, ListenerNode update) {
        synchronized(future) {
            // Compares by reference, so an equal but distinct node fails the swap.
            if(future.listeners != expect) {
                return false;
            }
            future.listeners = update;
        }
        return true;
    }

    @Override  // FutureStateUpdater
    public boolean casValue(StateFuture future, Object expect, Object update) {
        synchronized(future) {
            if(future.value != expect) {
                return false;
            }
            future.value = update;
        }
        return true;
    }

    @Override  // FutureStateUpdater
    public boolean casWaiters(StateFuture future, WaiterNode expect, WaiterNode update) {
        synchronized(future) {
            if(future.waiters != expect) {
                return false;
            }
            future.waiters = update;
        }
        return true;
    }

    @Override  // FutureStateUpdater
    public void putNext(WaiterNode waiter, WaiterNode next) {
        waiter.next = next;
    }

    @Override  // FutureStateUpdater
    public void putThread(WaiterNode waiter, Thread thread) {
        waiter.thread = thread;
    }
}
