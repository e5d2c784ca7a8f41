/*
 * Runnable that applies one update to a CallConnection, chosen by kind. Kind 0 sets the caller
 * display name to StringUtils.take(80, name) with a second argument of 1. Any other kind activates
 * the connection when needed and records its state in CallRegistry under name.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SessionTask implements Runnable {
    public final int kind;
    public final CallConnection session;
    public final String name;

    public SessionTask(CallConnection session, String str, int i) {
        this.kind = i;
        this.session = session;
        this.name = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        final String str = this.name;
        final CallConnection callConnection = this.session;
        switch (i) {
            case 0:
                callConnection.setCallerDisplayName(StringUtils.take(80, str), 1);
                return;
            default:
                // 4 — STATE_ACTIVE, 5 — STATE_HOLDING
                if (callConnection.getState() != 4 && callConnection.getState() != 5) {
                    callConnection.setActive();
                }
                ConcurrentHashMap connections = CallRegistry.connections;
                // The state is read after the possible setActive, so HOLDING is recorded only for
                // state 5 and ACTIVE for every other state.
                CallRegistry.updateState(callConnection.context, str,
                        callConnection.getState() == 5 ? CallState.HOLDING : CallState.ACTIVE);
                return;
        }
    }
}
