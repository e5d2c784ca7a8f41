/*
 * Telecom calls this service to build connections for outgoing and incoming calls. Each connection
 * is configured as a VoIP call with hold and mute, addressed as sollarex:<id>, and stored in
 * CallRegistry.connections under its call id, which the broadcast receiver also reads. Outgoing
 * creation first consumes any state stored in CallRegistry.pendingStates for the id. The failure
 * callbacks remove the id from the registry, and regaining focus posts a state update for every
 * stored connection.
 */
package ru.sollarex.sollarex.telecom;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

import java.util.Objects;

import unnamed.CallConnection;
import unnamed.CallRegistry;
import unnamed.CallState;
import unnamed.StateRunnable;
import unnamed.StringEquality;
import unnamed.StringUtils;

/**
 * ConnectionService that creates the connections of Sollarex calls and keeps them in CallRegistry.
 */
public final class SollarexConnectionService extends ConnectionService {

    /** Outgoing call, keyed by the call id of the request.
     */
    @Override
    public final Connection onCreateOutgoingConnection(final PhoneAccountHandle account, final ConnectionRequest request) {
        // Without a call id there is no registry key, so the request fails with an ERROR cause and
        // nothing is stored.
        final String id = CallRegistry.callId(request);
        if (id == null)
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.ERROR));
        // A state stored before the connection existed: "ended" cancels it, "active" makes it active at once.
        final String pending = CallRegistry.pendingStates.remove(id);
        // The state is taken with remove, not get, so a stored state applies to one request only;
        // an "ended" state returns before any connection is created or tracked.
        if (StringEquality.equal(pending, "ended"))
            return Connection.createCanceledConnection();
        final BaseBundle bundle = CallRegistry.extras(request);
        final CallConnection connection = new CallConnection(Objects.requireNonNull(this.getApplicationContext()), id);
        // track is called before configuration, while the put into connections comes only after
        // the address, name and video state are set.
        CallRegistry.track(connection);
        connection.setAudioModeIsVoip(true);
        connection.setConnectionCapabilities(Connection.CAPABILITY_HOLD | Connection.CAPABILITY_SUPPORT_HOLD | Connection.CAPABILITY_MUTE);
        // The address is the call id under the "sollarex" scheme.
        connection.setAddress(Uri.fromParts("sollarex", id, null), TelecomManager.PRESENTATION_ALLOWED);
        final String callerName = bundle != null ? bundle.getString("sollarex_name") : null;
        // A missing or blank caller name shows as "Sollarex".
        final String name = (callerName != null && !StringUtils.isBlank(callerName))
            ? callerName
            : "Sollarex";
        connection.setCallerDisplayName(name, TelecomManager.PRESENTATION_ALLOWED);
        // Video when the extras ask for it or the request is bidirectional video.
        boolean wantsVideo = bundle != null && bundle.getBoolean("sollarex_video");
        // The extras flag wins; the request's own video state is consulted only when the flag is
        // absent or false.
        if (!wantsVideo && request != null && request.getVideoState() == VideoProfile.STATE_BIDIRECTIONAL)
            wantsVideo = true;
        connection.setVideoState(wantsVideo ? VideoProfile.STATE_BIDIRECTIONAL : VideoProfile.STATE_AUDIO_ONLY);
        CallRegistry.connections.put(id, connection);
        // Any pending value other than "active" or "ended", including none, leaves the call
        // dialing; "active" also pushes CallState.ACTIVE to the registry with the application
        // context.
        if (StringEquality.equal(pending, "active")) {
            connection.setActive();
            final Context ctx = this.getApplicationContext();
            CallRegistry.updateState(ctx, id, CallState.ACTIVE);
        } else
            connection.setDialing();
        return connection;
    }

    @Override
    public final void onCreateOutgoingConnectionFailed(final PhoneAccountHandle account, final ConnectionRequest request) {
        final String id = CallRegistry.callId(request);
        if (id != null) {
            // Drops the stored state and the registered connection of this call.
            CallRegistry.pendingStates.remove(id);
            CallRegistry.connections.remove(id);
        }
    }

    @Override
    public final void onConnectionServiceFocusGained() {
        super.onConnectionServiceFocusGained();
        // Posts one StateRunnable per stored connection on the registry handler rather than
        // updating them on this thread.
        for (final CallConnection conn : (Iterable<CallConnection>) CallRegistry.connections.values())
            CallRegistry.handler.post(new StateRunnable(conn, 0));
    }

    @Override
    public final void onCreateIncomingConnectionFailed(final PhoneAccountHandle account, final ConnectionRequest request) {
        // Incoming requests carry their id in the extras, not through callId, so the id is read
        // the same way as in onCreateIncomingConnection.
        final BaseBundle bundle = CallRegistry.extras(request);
        final String id = bundle != null ? bundle.getString("sollarex_call_id") : null;
        if (id != null) {
            CallRegistry.connections.remove(id);
        }
    }

    /** Incoming call; the call id, caller name and video flag come from the request extras.
     */
    @Override
    public final Connection onCreateIncomingConnection(final PhoneAccountHandle adapter, final ConnectionRequest connectionRequest) {
        final BaseBundle bundle = CallRegistry.extras(connectionRequest);
        final String id = bundle != null ? bundle.getString("sollarex_call_id") : null;
        if (id == null) {
            return Connection.createFailedConnection(new DisconnectCause(DisconnectCause.ERROR));
        }
        // Unlike the outgoing path, no pending state is consulted and the request's own video
        // state is ignored; the connection always starts ringing.
        final CallConnection connection = new CallConnection(Objects.requireNonNull(this.getApplicationContext()), id);
        CallRegistry.track(connection);
        connection.setAudioModeIsVoip(true);
        connection.setConnectionCapabilities(Connection.CAPABILITY_HOLD | Connection.CAPABILITY_SUPPORT_HOLD | Connection.CAPABILITY_MUTE);
        connection.setAddress(Uri.fromParts("sollarex", id, null), TelecomManager.PRESENTATION_ALLOWED);
        final String callerName = bundle.getString("sollarex_name");
        final String name = (callerName != null && !StringUtils.isBlank(callerName))
            ? callerName
            : "Sollarex";
        connection.setCallerDisplayName(name, TelecomManager.PRESENTATION_ALLOWED);
        connection.setVideoState(bundle.getBoolean("sollarex_video") ? (VideoProfile.STATE_BIDIRECTIONAL) : VideoProfile.STATE_AUDIO_ONLY);
        connection.setRinging();
        // A second request with the same id replaces the earlier map entry.
        CallRegistry.connections.put(id, connection);
        return connection;
    }
}
