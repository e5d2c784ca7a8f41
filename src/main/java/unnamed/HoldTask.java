package unnamed;

import android.telecom.Connection;

/**
 * A hold change Dart asked for (kind 1, "setHeld"). Dart already knows, so no event goes back: holding an active
 * call only updates the notification, and releasing the hold is a silent unhold.
 */
public final class HoldTask implements Runnable {
    public final boolean held;
    public final CallConnection connection;
    public final int kind;

    public HoldTask(boolean held, CallConnection connection, int kind) {
        this.held = held;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!held) {
            connection.unhold(true);
            return;
        }
        if (connection.getState() != Connection.STATE_ACTIVE)
            return;
        connection.setOnHold();
        // Not a system hold, so the automatic resume rules of CallConnection leave it alone.
        connection.heldByUs = false;
        CallRegistry.updateState(connection.context, connection.callId, CallState.HOLDING);
    }
}
