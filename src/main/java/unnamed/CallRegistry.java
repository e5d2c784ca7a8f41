package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import ru.sollarex.sollarex.MainActivity;
import ru.sollarex.sollarex.telecom.SollarexCallActionReceiver;
import ru.sollarex.sollarex.telecom.SollarexConnectionService;

/**
 * Telecom glue of Sollarex calls, shared by the calls channel, SollarexConnectionService, CallConnection and
 * SollarexCallActionReceiver: the live connections, outgoing calls Telecom has not created yet, call events for
 * Dart, the self-managed phone account and the ongoing-call notification.
 */
public final class CallRegistry {
    /** Call id to live connection; a connection is put only once it is fully set up. */
    public static final ConcurrentHashMap<String, CallConnection> connections = new ConcurrentHashMap<>();
    /** Placed outgoing calls Telecom has not created yet: "" when placed, "active" or "ended" when Dart got ahead. */
    public static final ConcurrentHashMap<String, String> pendingStates = new ConcurrentHashMap<>();
    /** One queued event per call while no Dart side is attached; showIncoming hands it over as "pending". */
    public static final ConcurrentHashMap<String, String> pendingActions = new ConcurrentHashMap<>();
    /** Calls whose ongoing-call notification is shown. */
    public static final Set<String> shown = ConcurrentHashMap.newKeySet();
    /** The attached calls channel, or null while no engine is attached. */
    public static volatile EventNotifier callManager;
    /** Every Connection change runs on the main looper. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Application context stored by startOutgoing. */
    public static volatile Context appContext;

    static final String SCHEME = "sollarex";
    static final String EXTRA_CALL_ID = "sollarex_call_id";
    static final String ACTION_HANG_UP = "ru.sollarex.sollarex.telecom.HANG_UP";
    static final String ACTION_RESUME = "ru.sollarex.sollarex.telecom.RESUME";
    static final String CHANNEL_ID = "sollarex_calls";
    private static final Pattern CALL_ID = Pattern.compile("[A-Za-z0-9._:-]{1,128}");

    private CallRegistry() {
    }

    /** Self-managed calls need API 26. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** A call id goes into a URI and a notification tag, so only a short plain token is accepted. */
    public static boolean isValidCallId(String id) {
        return id != null && CALL_ID.matcher(id).matches();
    }

    /** Registers the app's self-managed phone account and returns its handle, or null when Telecom refuses. */
    public static PhoneAccountHandle phoneAccount(Context c) {
        try {
            TelecomManager telecom = c.getSystemService(TelecomManager.class);
            if (telecom == null)
                return null;
            PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName(c, SollarexConnectionService.class), SCHEME);
            PhoneAccount account = PhoneAccount.builder(handle, "Sollarex")
                .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED | PhoneAccount.CAPABILITY_VIDEO_CALLING
                    | PhoneAccount.CAPABILITY_SUPPORTS_VIDEO_CALLING)
                .setSupportedUriSchemes(Collections.singletonList(SCHEME))
                .build();
            telecom.registerPhoneAccount(account);
            return handle;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks Telecom to ring an incoming call; SollarexConnectionService then builds its connection. A call that is
     * already live answers true (only its name is refreshed).
     */
    public static Boolean showIncoming(Context c, String id, String name, boolean video) {
        if (!isSupported() || !isValidCallId(id))
            return false;
        appContext = c.getApplicationContext();
        CallConnection live = connections.get(id);
        if (live != null) {
            if (name != null)
                handler.post(new SessionTask(live, name, 0));
            return true;
        }
        try {
            TelecomManager telecom = c.getSystemService(TelecomManager.class);
            PhoneAccountHandle handle = phoneAccount(c);
            if (telecom == null || handle == null)
                return false;
            Bundle extras = new Bundle();
            extras.putString(EXTRA_CALL_ID, id);
            extras.putString("sollarex_name", name != null ? StringUtils.take(80, name) : null);
            extras.putBoolean("sollarex_video", video);
            extras.putInt(TelecomManager.EXTRA_INCOMING_VIDEO_STATE, video ? VideoProfile.STATE_BIDIRECTIONAL : VideoProfile.STATE_AUDIO_ONLY);
            telecom.addNewIncomingCall(handle, extras);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The call id of a Telecom request: the extra, else the address of a "sollarex:" call. */
    public static String callId(ConnectionRequest r) {
        Bundle extras = extras(r);
        String id = extras != null ? extras.getString(EXTRA_CALL_ID) : null;
        if (id != null || r == null)
            return id;
        Uri address = r.getAddress();
        return address != null && SCHEME.equals(address.getScheme()) ? address.getSchemeSpecificPart() : null;
    }

    /** The request's extras, unwrapping the incoming or outgoing call extras Telecom may nest in them. */
    public static Bundle extras(ConnectionRequest r) {
        Bundle extras = r != null ? r.getExtras() : null;
        if (extras == null)
            return null;
        Bundle nested = extras.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS);
        if (nested == null)
            nested = extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS);
        return nested != null ? nested : extras;
    }

    /** Marks a new connection as self-managed, before any other setter. */
    public static void track(CallConnection c) {
        if (Build.VERSION.SDK_INT >= 26)
            c.setConnectionProperties(c.getConnectionProperties() | Connection.PROPERTY_SELF_MANAGED);
    }

    /** True for a live connection, an outgoing call Telecom has not created yet, or a call the notification shows. */
    public static boolean hasConnection(String id) {
        return connections.containsKey(id) || pendingStates.containsKey(id) || shown.contains(id);
    }

    public static void queueEvent(String id, String ev) {
        pendingActions.put(id, ev);
    }

    /**
     * Sends a call event to Dart on the main looper, or queues it while no engine is attached. An answered call
     * with no engine opens the app, so Dart starts and collects the queued "accept".
     */
    public static void sendEvent(Context c, String id, String ev) {
        final EventNotifier sink = callManager;
        if (sink != null) {
            handler.post(() -> sink.sendEvent(id, ev));
            return;
        }
        queueEvent(id, ev);
        if ("accept".equals(ev)) {
            try {
                c.startActivity(new Intent(c, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (RuntimeException ignored) {
                // Starting from the background can be refused; the event stays queued.
            }
        }
    }

    /** Posts or updates the ongoing-call notification: hang up always, resume while on hold. */
    public static void updateState(Context c, String id, CallState s) {
        NotificationManager manager = c.getSystemService(NotificationManager.class);
        if (manager == null)
            return;
        final String tag = "call:" + id;
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Calls", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(c, CHANNEL_ID) : new Notification.Builder(c);
        CallConnection connection = connections.get(id);
        CharSequence name = connection != null ? connection.getCallerDisplayName() : null;
        builder
            .setSmallIcon(2131230842)
            .setContentTitle(name != null && name.length() > 0 ? name : "Sollarex")
            .setContentText(s == CallState.DIALING ? "Calling" : s == CallState.HOLDING ? "On hold" : "In call")
            .setCategory(Notification.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(PendingIntent.getActivity(c, tag.hashCode(),
                new Intent(c, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
            .addAction(new Notification.Action.Builder(null, "Hang up", actionIntent(c, id, ACTION_HANG_UP)).build());
        if (s == CallState.HOLDING)
            builder.addAction(new Notification.Action.Builder(null, "Resume", actionIntent(c, id, ACTION_RESUME)).build());
        try {
            manager.notify(tag, tag.hashCode(), builder.build());
            shown.add(id);
        } catch (SecurityException ignored) {
            // Posting can be refused when the notification permission is missing.
        }
    }

    private static PendingIntent actionIntent(Context c, String id, String action) {
        Intent intent = new Intent(c, SollarexCallActionReceiver.class).setAction(action).putExtra(EXTRA_CALL_ID, id);
        return PendingIntent.getBroadcast(c, (action + id).hashCode(), intent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Removes the call notification. */
    public static void release(Context c, String id) {
        NotificationManager manager = c.getSystemService(NotificationManager.class);
        if (manager != null)
            manager.cancel("call:" + id, ("call:" + id).hashCode());
        shown.remove(id);
    }

    /**
     * Hang-up from the call notification; the receiver has already sent or queued the event. A call Telecom has not
     * created yet is marked "ended", so the service cancels it when it comes.
     */
    public static void endCall(Context c, String id) {
        CallConnection connection = connections.remove(id);
        if (connection != null)
            connection.terminate(new DisconnectCause(DisconnectCause.LOCAL));
        else
            pendingStates.computeIfPresent(id, (k, v) -> "ended");
        release(c, id);
    }

    /** Dart ended the call: it is torn down without echoing "end" back to Dart; {@code reason} picks the cause. */
    public static void endCall(String id, String reason) {
        CallConnection connection = connections.remove(id);
        pendingActions.remove(id);
        if (connection != null)
            connection.terminate(new DisconnectCause(disconnectCode(reason)));
        else
            pendingStates.computeIfPresent(id, (k, v) -> "ended");
        Context c = connection != null ? connection.context : appContext;
        if (c != null)
            release(c, id);
    }

    private static int disconnectCode(String reason) {
        switch (reason) {
            case "remote":
                return DisconnectCause.REMOTE;
            case "rejected":
            case "declined":
                return DisconnectCause.REJECTED;
            case "missed":
            case "timeout":
                return DisconnectCause.MISSED;
            case "busy":
                return DisconnectCause.BUSY;
            case "error":
                return DisconnectCause.ERROR;
            default:
                return DisconnectCause.LOCAL;
        }
    }
}
