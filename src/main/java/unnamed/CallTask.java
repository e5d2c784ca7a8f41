package unnamed;

import android.content.Context;

/**
 * Two follow-ups of an outgoing call, told apart by the constructor. {@code CallTask(id, context)} runs two minutes
 * after placeCall: if Telecom never created the connection, the call is dropped. {@code CallTask(context, id)}
 * runs when Dart reports a call connected that has no connection and no pending entry: the notification shows it
 * active.
 */
public final class CallTask implements Runnable {
    public static final int OUTGOING_TIMEOUT = 0;
    public static final int CONNECTED_UNTRACKED = 1;

    public final int kind;
    public final Context context;
    public final String callId;

    public CallTask(String callId, Context context) {
        this.kind = OUTGOING_TIMEOUT;
        this.context = context;
        this.callId = callId;
    }

    public CallTask(Context context, String callId) {
        this.kind = CONNECTED_UNTRACKED;
        this.context = context;
        this.callId = callId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case OUTGOING_TIMEOUT:
                if (CallRegistry.pendingStates.remove(callId) != null)
                    CallRegistry.release(context, callId);
                return;
            default:
                CallRegistry.updateState(context, callId, CallState.ACTIVE);
                return;
        }
    }
}
