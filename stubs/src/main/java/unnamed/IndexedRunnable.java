package unnamed;

/**
 * CameraX stand-in: the merged listeners of CameraX shutdown. Kind 12: a camera of the registry has been released;
 * when the last one is, the deinit future completes. Kind 14: the deinit future has completed; the caller's
 * completer is set.
 */
public final class IndexedRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public IndexedRunnable(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                CameraRegistry registry = (CameraRegistry) owner;
                synchronized (registry.lock) {
                    registry.releasing.remove(arg);
                    if (registry.releasing.isEmpty()) {
                        registry.deinitCompleter.set(null);
                        registry.deinitCompleter = null;
                        registry.deinitFuture = null;
                    }
                }
                return;
            }
            default:
                ((FutureCompleter) arg).set(null);
        }
    }
}
