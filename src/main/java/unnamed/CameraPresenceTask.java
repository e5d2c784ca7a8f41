/*
 * Runs one of several camera-presence jobs against a shared CameraPresenceProvider, picked by the
 * fixed kind value. Kind 0 pushes each camera's current state through publish, and kind 1 restarts
 * the provider's retrying refresh. Every other kind only builds a list from the provider's
 * cameras.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.Future;

public final class CameraPresenceTask implements Runnable {
    // 0: publish every camera, 1: restart the refresh sequence, otherwise: snapshot the camera list
    public final int kind;
    public final CameraPresenceProvider owner;

    /**
     * The second argument is ignored, and kind is fixed at 2, so run takes the default branch.
     */
    public CameraPresenceTask(CameraPresenceProvider owner, RefreshTrigger unused) {
        kind = 2;
        this.owner = owner;
    }

    @Override
    public final void run() {
        io_run();
    }

    private void io_run() {
        CameraPresenceProvider owner2 = this.owner;
        switch (kind) {
            case 0:
                {
                    Iterator it = owner2.cameras.iterator();
                    while (it.hasNext()) {
                        owner2.publish(((CameraEntry) it.next()).getState());
                    }
                    return;
                }
            case 1:
                // Holding the provider lock means two restarts cannot both cancel the same future
                // and start overlapping sequences.
                synchronized (owner2.lock) {
                    Future refresh = owner2.refreshFuture;
                    if (refresh != null) {
                        // Passing false lets a refresh that is already running finish rather than
                        // be interrupted.
                        refresh.cancel(false);
                    }
                    Logs.debug("CameraPresencePrvdr", "Starting new refresh-with-retries sequence.");
                    // Starts a new sequence that allows 3 attempts over the current camera
                    // collection.
                    owner2.refreshWithRetries(3, owner2.cameras);
                }
                return;
            default:
                {
                    CollectionUtils.toList(owner2.cameras).isEmpty();
                    return;
                }
        }
    }

    public CameraPresenceTask(CameraPresenceProvider owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
