/*
 * Reacts to call-notification broadcasts carrying a call id in the sollarex_call_id extra. It
 * looks the call up in CallRegistry's shared static state and posts work to its handler.
 * Broadcasts without an id or an action, or for an unknown call, change nothing.
 */
package ru.sollarex.sollarex.telecom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.CallConnection;
import unnamed.EventNotifier;
import unnamed.CallRegistry;
import unnamed.DispatchRunnable;
import unnamed.StateRunnable;

/**
 * Handles the hang-up and resume actions of the call notification.
 */
public final class SollarexCallActionReceiver extends BroadcastReceiver {

    private static final String ACTION_HANG_UP = "ru.sollarex.sollarex.telecom.HANG_UP";
    private static final String ACTION_RESUME = "ru.sollarex.sollarex.telecom.RESUME";

    /**
     * Hang-up notifies the call manager, or queues the event when none is attached, and ends the call.
     * Resume posts a state update for the known connection.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        context.getClass();
        intent.getClass();

        final String id = intent.getStringExtra("sollarex_call_id");
        if (id == null)
            return;
        final String action = intent.getAction();
        if (action == null)
            return;

        // The switch on the string hash only narrows the branch; the equals check inside each case
        // decides the match, so an unrelated action with the same hash falls through to break.
        switch (action.hashCode()) {
        case 1572001670: {
            if (action.equals(ACTION_HANG_UP)) {
                final ConcurrentHashMap connections = CallRegistry.connections;
                final Context ctx = context.getApplicationContext();
                if (CallRegistry.hasConnection(id)) {
                    final EventNotifier manager = CallRegistry.callManager;
                    // Without an attached manager the hang-up is queued under this id instead of
                    // being dropped; either way the call is ended right after, with the
                    // application context.
                    if (manager != null)
                        CallRegistry.handler.post(new DispatchRunnable(manager, 15, id));
                    else
                        CallRegistry.queueEvent(id, "hangUp");
                    CallRegistry.endCall(ctx, id);
                }
            }
            break;
        }
        case 1726330479: {
            if (action.equals(ACTION_RESUME)) {
                // Resume does nothing for an id with no registered connection.
                final CallConnection conn = CallRegistry.connections.get(id);
                if (conn != null)
                    CallRegistry.handler.post(new StateRunnable(conn, 1));
            }
            break;
        }
        }
    }
}
