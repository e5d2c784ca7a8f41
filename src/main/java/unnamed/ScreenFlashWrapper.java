/*
 * Guards a pending-clear flag with a private lock. completePendingClear forwards to the wrapped
 * screenFlash when a clear is pending and logs otherwise; in either case it resets the flag.
 * syncBarrier takes and releases the lock, so it returns only once any call in progress has
 * finished.
 */
package unnamed;

public final class ScreenFlashWrapper {

    public final Object lock;
    public final ScreenFlashWrapper screenFlash;
    public boolean pendingClear;

    public ScreenFlashWrapper(ScreenFlashWrapper screenFlash) {
        this.screenFlash = screenFlash;
        this.lock = new Object();
    }

    public final void completePendingClear() {
        synchronized(lock) {
            if (pendingClear) {
                if (screenFlash != null) {
                    screenFlash.completePendingClear();
                } else {
                    Logs.error("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            } else {
                Logs.warn("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }

            pendingClear = false;
        }
    }

    public final void syncBarrier() {
        synchronized(lock) {
        }
    }
}
