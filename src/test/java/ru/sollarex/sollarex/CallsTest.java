package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelecomManager;

import ru.sollarex.sollarex.telecom.SollarexConnectionService;
import unnamed.CallConnection;
import unnamed.DartSide;

/** The calls channel, the connection service Telecom drives, and the call notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private Context app;
    private TelecomManager telecom;
    private NotificationManager notifications;
    private MainActivity activity;
    private SollarexConnectionService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telecom = app.getSystemService(TelecomManager.class);
        notifications = app.getSystemService(NotificationManager.class);
        shadowOf(telecom).setIsOutgoingCallPermitted(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Robolectric.buildService(SollarexConnectionService.class).create().get();
    }

    private Object call(String method, Map<String, Object> args) {
        return Dart.call(activity, "sollarex/calls", method, args).value;
    }

    /** The events Dart received for one call, in order. */
    private List<String> events(String id) {
        Dart.run(20);
        List<String> found = new ArrayList<>();
        for (DartSide.Sent s : activity.engine.dart.sentNamed("onCallEvent")) {
            Map<?, ?> args = (Map<?, ?>) s.arguments;
            if (id.equals(args.get("call_id"))) found.add((String) args.get("event"));
        }
        return found;
    }

    /** Telecom creates the connection of the last incoming call. */
    private CallConnection ring() {
        ShadowTelecomManager.IncomingCallRecord r = shadowOf(telecom).getLastIncomingCall();
        return (CallConnection) service.onCreateIncomingConnection(r.phoneAccount, new ConnectionRequest(r.phoneAccount, null, r.extras));
    }

    /** Telecom creates the connection of the last outgoing call. */
    private Connection place() {
        ShadowTelecomManager.OutgoingCallRecord r = shadowOf(telecom).getLastOutgoingCall();
        return service.onCreateOutgoingConnection(r.phoneAccount,
            new ConnectionRequest(r.phoneAccount, r.address, r.extras.getBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS)));
    }

    private Notification notification(String id) {
        return shadowOf(notifications).getNotification("call:" + id, ("call:" + id).hashCode());
    }

    @Test
    public void incomingCallReportsTheUsersActions() throws Exception {
        assertEquals(true, call("supported", null));
        Map<?, ?> shown = (Map<?, ?>) call("showIncoming", Map.of("call_id", "in-1", "name", " ", "video", false));
        assertEquals(true, shown.get("ok"));
        assertNull(shown.get("pending"));
        CallConnection c = ring();
        assertEquals("Sollarex", c.getCallerDisplayName());
        assertEquals(Connection.STATE_RINGING, c.getState());
        PhoneAccount account = telecom.getPhoneAccount(shadowOf(telecom).getLastIncomingCall().phoneAccount);
        assertTrue(account.hasCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED));

        c.onAnswer(0);
        c.onHold();
        c.onUnhold();
        c.onCallAudioStateChanged(new CallAudioState(true, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE));
        c.onCallAudioStateChanged(new CallAudioState(false, CallAudioState.ROUTE_EARPIECE, CallAudioState.ROUTE_EARPIECE));
        c.onDisconnect();
        assertEquals(List.of("accept", "hold", "unhold", "mute", "unmute", "end"), events("in-1"));
        assertEquals(Connection.STATE_DISCONNECTED, c.getState());

        call("showIncoming", Map.of("call_id", "in-2", "name", "Ann"));
        CallConnection rejected = ring();
        assertEquals("Ann", rejected.getCallerDisplayName());
        rejected.onReject();
        assertEquals(List.of("decline"), events("in-2"));
        assertEquals(DisconnectCause.REJECTED, rejected.getDisconnectCause().getCode());
    }

    @Test
    public void outgoingCallIsPlacedOnceAndFollowsDart() {
        assertEquals(true, call("startOutgoing", Map.of("call_id", "out-1", "name", "Bob")));
        assertEquals(true, call("startOutgoing", Map.of("call_id", "out-1", "name", "Bob")));
        assertEquals(1, shadowOf(telecom).getAllOutgoingCalls().size());
        assertEquals(1, notification("out-1").actions.length);

        // Dart connects before Telecom has created the connection: it starts active.
        call("setConnected", Map.of("call_id", "out-1"));
        Connection c = place();
        assertEquals(Connection.STATE_ACTIVE, c.getState());
        assertEquals("Bob", c.getCallerDisplayName());

        call("setHeld", Map.of("call_id", "out-1", "held", true));
        Dart.run(20);
        assertEquals(Connection.STATE_HOLDING, c.getState());
        assertEquals(2, notification("out-1").actions.length);

        call("setEnded", Map.of("call_id", "out-1", "reason", "remote"));
        assertEquals(DisconnectCause.REMOTE, c.getDisconnectCause().getCode());
        assertNull(notification("out-1"));
        assertTrue(events("out-1").isEmpty());
    }

    @Test
    public void notificationActionsResumeAndHangUp() throws Exception {
        call("showIncoming", Map.of("call_id", "in-3", "name", "Eve"));
        CallConnection c = ring();
        c.onAnswer(0);
        call("setConnected", Map.of("call_id", "in-3"));
        Dart.run(20);
        c.onHold();
        Notification held = notification("in-3");
        assertEquals(2, held.actions.length);

        held.actions[1].actionIntent.send();
        Dart.run(20);
        assertEquals(Connection.STATE_ACTIVE, c.getState());

        notification("in-3").actions[0].actionIntent.send();
        Dart.run(20);
        assertEquals(Connection.STATE_DISCONNECTED, c.getState());
        assertNull(notification("in-3"));
        assertEquals(List.of("accept", "hold", "unhold", "end"), events("in-3"));
    }

    @Test
    public void hangUpBeforeTelecomCreatesTheCallCancelsIt() throws Exception {
        call("startOutgoing", Map.of("call_id", "out-2", "name", "Dan"));
        notification("out-2").actions[0].actionIntent.send();
        Dart.run(20);
        assertEquals(List.of("end"), events("out-2"));
        assertEquals(DisconnectCause.CANCELED, place().getDisconnectCause().getCode());
        assertNull(notification("out-2"));
    }

    @Test
    public void hangUpEndsACallDartConnectedWithoutTelecom() throws Exception {
        call("startOutgoing", Map.of("call_id", "out-3"));
        call("setConnected", Map.of("call_id", "c-1"));
        Dart.run(20);
        Notification shown = notification("c-1");
        assertEquals("In call", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.actions[0].actionIntent.send();
        Dart.run(20);
        assertEquals(List.of("end"), events("c-1"));
        assertNull(notification("c-1"));
        // Once ended the id is unknown, and a second Hang up does nothing.
        shown.actions[0].actionIntent.send();
        assertEquals(List.of("end"), events("c-1"));
    }

    @Test
    public void invalidIdsAreRefused() {
        assertEquals(false, ((Map<?, ?>) call("showIncoming", Map.of("call_id", "bad id!"))).get("ok"));
        assertEquals(false, call("startOutgoing", Map.of("name", "Nobody")));
        assertTrue(shadowOf(telecom).getAllIncomingCalls().isEmpty());
        assertTrue(shadowOf(telecom).getAllOutgoingCalls().isEmpty());
        Connection failed = service.onCreateIncomingConnection(null, new ConnectionRequest(null, null, new Bundle()));
        assertEquals(DisconnectCause.ERROR, failed.getDisconnectCause().getCode());
    }
}
