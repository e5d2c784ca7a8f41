/*
 * Adapts an Android telecom call to the app's own call registry: each framework callback (answer,
 * reject, hold, unhold, disconnect, audio change) becomes an event string sent through
 * CallRegistry for this callId, plus a state update where the call state moves. A hold that came
 * from this connection is tracked with heldByUs and holdStartTime. A later audio-state change more
 * than two seconds after that hold resumes the call. Both disconnect and reject end in terminate.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;

public final class CallConnection extends Connection {

	public static final int NO_FLAGS = 0;
	public final Context context;
	public final String callId;
	/**
	 * Set true only by onHold and cleared by unhold; volatile because framework callbacks and
	 * other threads may read it.
	 */
	public volatile boolean heldByUs;
	/**
	 * Last mute value reported, so "mute" or "unmute" is sent only when the value changes.
	 */
	public boolean muted;
	/**
	 * SystemClock.elapsedRealtime() in milliseconds when onHold ran.
	 */
	public long holdStartTime;

	public CallConnection(Context context, String callId) {
		this.context = context;
		this.callId = callId;
	}

	/**
	 * Returns early once disconnected, so setDisconnected and destroy run at most once even if
	 * disconnect and reject both arrive.
	 */
	public final void terminate(DisconnectCause cause) {
		if (getState() == STATE_DISCONNECTED) {
			return;
		}
		setDisconnected(cause);
		destroy();
	}

	/**
	 * Ignored unless holding; fromSystem true skips the "unhold" event, but the registry state
	 * still becomes ACTIVE.
	 */
	public final void unhold(boolean fromSystem) {
		if (getState() != STATE_HOLDING) {
			return;
		}
		heldByUs = false;
		setActive();
		if (!fromSystem) {
			CallRegistry.sendEvent(context, callId, "unhold");
		}
		CallRegistry.updateState(context, callId, CallState.ACTIVE);
	}

	@Override
	public void onAbort() {
		onDisconnect();
	}

	@Override
	public void onAnswer() {
		onAnswer(NO_FLAGS);
	}

	@Override
	public void onAnswer(int videoState) {
		setActive();
		CallRegistry.sendEvent(context, callId, "accept");
	}

	@Override
	public void onCallAudioStateChanged(CallAudioState state) {
		if (state != null && state.isMuted() != muted) {
			muted = state.isMuted();
			CallRegistry.sendEvent(context, callId, state.isMuted() ? "mute" : "unmute");
		}
		if (!heldByUs) {
			return;
		}
		if (getState() != STATE_HOLDING) {
			return;
		}
		// Runs only for a hold started here; e.g. held at 10000 ms, an audio change at 12500 gives
		// 2500 > 2000 and resumes, while one at 11500 keeps the hold.
		if (SystemClock.elapsedRealtime() - holdStartTime > 2000L) {
			unhold(false);
		}
	}

	@Override
	public void onDisconnect() {
		CallRegistry.sendEvent(context, callId, "end");
		// The entry is dropped from the map before terminate, so lookups by callId no longer find
		// this connection.
		CallRegistry.connections.remove(callId);
		CallRegistry.release(context, callId);
		terminate(new DisconnectCause(DisconnectCause.LOCAL));
	}

	@Override
	public void onHold() {
		// Only an active call can be put on hold; any other state leaves the call and registry
		// untouched.
		if (getState() != STATE_ACTIVE) {
			return;
		}
		setOnHold();
		heldByUs = true;
		CallRegistry.sendEvent(context, callId, "hold");
		holdStartTime = SystemClock.elapsedRealtime();
		CallRegistry.updateState(context, callId, CallState.HOLDING);
	}

	@Override
	public void onReject() {
		CallRegistry.sendEvent(context, callId, "decline");
		CallRegistry.connections.remove(callId);
		terminate(new DisconnectCause(DisconnectCause.REJECTED));
	}

	@Override
	public void onShowIncomingCallUi() {
	}

	@Override
	public void onUnhold() {
		unhold(false);
	}

}
