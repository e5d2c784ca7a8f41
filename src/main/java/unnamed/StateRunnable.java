package unnamed;

import android.telecom.Connection;

/**
 * Resumes a held call on the registry handler. Kind 1: the user pressed resume on the call notification. Kind 0:
 * the app regained call focus, so a hold the system placed is lifted.
 */
public final class StateRunnable implements Runnable {
    public final CallConnection connection;
    public final int kind;

    public StateRunnable(CallConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (connection.heldByUs && connection.getState() == Connection.STATE_HOLDING)
                    connection.unhold(false);
                return;
            default:
                connection.unhold(false);
                return;
        }
    }
}
