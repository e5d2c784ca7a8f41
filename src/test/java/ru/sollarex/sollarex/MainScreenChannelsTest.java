/*
 * Robolectric tests that start MainActivity, optionally with one launch extra, and drive its
 * platform channels (device, voice entry, child SOS, contacts, sounds, picture-in-picture, files,
 * push) by calling them from the engine's Dart side. Each test checks the replies and the messages
 * the activity sends back to Dart. Permission flows share requestTwiceThenGrant, which answers the
 * activity's permission dialog through answer. The controller field always holds the activity from
 * the latest start, and tests deliver new intents to it and destroy it through that field.
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.DartSide;
import unnamed.DeviceContactsProvider;

/** The main screen's own channels, called through the Dart side of the Flutter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenChannelsTest {
    /**
     * The fine-location permission that the location test grants before asking for a fix.
     */
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * Reassigned by every start; newIntent and destroy in the tests act on the activity it built.
     */
    private ActivityController<MainActivity> controller;

    /**
     * A null extra means a plain launch with no extras. setup() takes the activity through create,
     * start and resume before returning it, so its channels are registered by the time a test
     * calls them.
     */
    private MainActivity start(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) intent.putExtra(extra, value);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Used where the test reads the reply's value, code or kind right after the call.
     */
    private static DartSide.Reply call(MainActivity a, String channel, String method, Object args) {
        return Dart.call(a, channel, method, args);
    }

    /**
     * Returns the reply object straight from the engine's Dart side, so a test can check done()
     * and read the value only after idling the looper or answering a dialog.
     */
    private static DartSide.Reply callLater(MainActivity a, String channel, String method, Object args) {
        return a.engine.dart.call(channel, method, args);
    }

    /** The system answers the activity's permission dialog. */
    private static void answer(MainActivity a, int... results) {
        // The last activity started for result is the system's permission request. Its permission
        // names are echoed back with the given results, matched by position, so the results -1 and
        // 0 mean the first permission is denied and the second is granted.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // The result goes back with RESULT_OK and the package manager's request-permission extras,
        // which is the form a permission result arrives in.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Asks twice while the first dialog is up: the first call is replaced (false), the second is refused by the
     * system at once (no grant); the dialog's own answer then finds nothing pending. A later request gets the
     * dialog's answer.
     */
    private static void requestTwiceThenGrant(MainActivity a, String channel, String method, int code, Object no, Object yes, int... grant) {
        DartSide.Reply first = callLater(a, channel, method, null);
        // Each channel asks with its own request code: 7341 for child, 7311 for contacts and 4207
        // for push.
        assertEquals(code, shadowOf(a).getLastRequestedPermission().requestCode);
        DartSide.Reply second = callLater(a, channel, method, null);
        assertEquals(no, first.value);
        assertEquals(no, second.value);
        answer(a, grant);
        DartSide.Reply third = callLater(a, channel, method, null);
        // The third request is still pending at this point, so its yes can only come from the next
        // dialog answer and not from the current permission state.
        assertFalse(third.done());
        answer(a, grant);
        assertEquals(yes, third.value);
    }

    /**
     * Granting on the application's shadow lets the activity's own permission checks pass without
     * any dialog.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void deviceModelNamesTheMakerOnce() {
        // With maker acme and model X1, the reply capitalises the maker and puts it in front of
        // the model, giving Acme X1.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        MainActivity a = start(null, null);
        assertEquals("Acme X1", call(a, "sollarex/device", "model", null).value);
        // The model ACME X1 already contains the maker, so the reply is the model alone rather
        // than Acme ACME X1.
        ShadowBuild.setModel("ACME X1");
        assertEquals("ACME X1", call(a, "sollarex/device", "model", null).value);
        // Unknown method names answer notImplemented; each channel is checked this way.
        assertEquals("notImplemented", call(a, "sollarex/device", "nosuch", null).kind);
    }

    @Test
    public void deviceVolumeStepsTwiceAndAnswersPercent() {
        MainActivity a = start(null, null);
        AudioManager audio = a.getSystemService(AudioManager.class);
        // The volume starts at 5. Going up two steps gives 7, and the reply is 7*100/max in
        // integer division; with a max of 15 that is 46. Going down two steps returns to 5, which
        // gives 500/15 = 33.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(700 / max, call(a, "sollarex/device", "volume", Collections.singletonMap("up", true)).value);
        assertEquals(500 / max, call(a, "sollarex/device", "volume", Collections.singletonMap("up", false)).value);
    }

    @Test
    public void voiceEntryLaunchesOnceAndForwardsNewSources() {
        // A launch source passed in the intent is handed out once by initialLaunch, and later
        // calls answer null.
        MainActivity a = start("sollarex_entry", "widget");
        assertEquals(Collections.singletonMap("source", "widget"), call(a, "sollarex/voice_entry", "initialLaunch", null).value);
        assertNull(call(a, "sollarex/voice_entry", "initialLaunch", null).value);
        // The unknown source nosuch sends nothing, so the shortcut intent gives the only launch
        // message.
        controller.newIntent(new Intent().putExtra("sollarex_entry", "nosuch"));
        controller.newIntent(new Intent().putExtra("sollarex_entry", "shortcut"));
        List<DartSide.Sent> launches = a.engine.dart.sentNamed("launch");
        assertEquals(1, launches.size());
        assertEquals(Collections.singletonMap("source", "shortcut"), launches.get(0).arguments);

        assertEquals(true, call(a, "sollarex/voice_entry", "openAssistantSettings", null).value);
        assertEquals("android.settings.VOICE_INPUT_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(false, call(a, "sollarex/voice_entry", "isAssistant", null).value);
        // Once the assistant role is held, isAssistant turns true without any other change.
        shadowOf(a.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_ASSISTANT);
        assertEquals(true, call(a, "sollarex/voice_entry", "isAssistant", null).value);
    }

    @Test
    public void childSosFromTileAndPermissionRequest() {
        // An SOS from the quick-settings tile is reported once by initialSos, and the second call
        // answers false.
        MainActivity a = start("sollarex_sos", "qs_tile");
        assertEquals(true, call(a, "sollarex/child", "initialSos", null).value);
        assertEquals(false, call(a, "sollarex/child", "initialSos", null).value);
        assertEquals(false, call(a, "sollarex/child", "permission", null).value);
        // Without the location permission, the location call answers null.
        assertNull(call(a, "sollarex/child", "location", null).value);

        // Any granted entry counts.
        requestTwiceThenGrant(a, "sollarex/child", "request", 7341, false, true, -1, 0);

        // A later SOS intent goes to Dart as exactly one sos message, not as an initialSos answer.
        controller.newIntent(new Intent().putExtra("sollarex_sos", "qs_tile"));
        assertEquals(1, a.engine.dart.sentNamed("sos").size());
        assertEquals("notImplemented", call(a, "sollarex/child", "nosuch", null).kind);
    }

    @Test
    public void childLocationFallsBackToTheCachedFixAfter15s() {
        MainActivity a = start(null, null);
        grant(FINE);
        ShadowLocationManager locations = shadowOf(a.getSystemService(LocationManager.class));
        // Only gps is enabled, so the cached fix can come only from that provider.
        locations.setProviderEnabled("gps", true);
        locations.setProviderEnabled("network", false);
        Location cached = new Location("gps");
        cached.setLatitude(55.75);
        cached.setLongitude(37.61);
        // The cached fix is a minute old.
        cached.setTime(System.currentTimeMillis() - 60_000);
        locations.setLastKnownLocation("gps", cached);
        // Older than the 10 s the system hands out as a current fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        DartSide.Reply reply = callLater(a, "sollarex/child", "location", null);
        // After 14 s the reply is still pending; one more second reaches 15 s, and the reply then
        // carries the cached latitude 55.75.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(reply.done());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(55.75, (Double) ((Map) reply.value).get("lat"), 1e-9);

        // A fresh fix answers at once; the later timeout does not answer again.
        DartSide.Reply fresh = callLater(a, "sollarex/child", "location", null);
        Location now = new Location("gps");
        now.setLatitude(10.0);
        now.setTime(System.currentTimeMillis());
        locations.simulateLocation(now);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10.0, (Double) ((Map) fresh.value).get("lat"), 1e-9);
        // The looper runs past the 15 s timeout so that a second answer, if there were one, would
        // happen inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    /** A contacts provider whose process has died. */
    public static final class DeadContacts extends DeviceContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query fails, which the list call reports as read_failed.
            throw new IllegalStateException("provider died");
        }
    }

    @Test
    public void contactsNeedPermissionThenListOffTheMainThread() {
        MainActivity a = start(null, null);
        // Without READ_CONTACTS, list fails with code no_permission instead of returning an empty
        // list.
        assertEquals("no_permission", call(a, "sollarex/contacts", "list", null).code);
        assertEquals(false, call(a, "sollarex/contacts", "permission", null).value);
        requestTwiceThenGrant(a, "sollarex/contacts", "request", 7311, false, true, 0);

        grant("android.permission.READ_CONTACTS");
        // Bob is added before Ann, yet Ann comes first in the list, and her two numbers are
        // grouped under a single entry.
        DeviceContactsProvider.add("Bob", "+300");
        DeviceContactsProvider.add("Ann", "+100", "+200");
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        List list = (List) call(a, "sollarex/contacts", "list", null).value;
        assertEquals(2, list.size());
        assertEquals("Ann", ((Map) list.get(0)).get("name"));
        assertEquals(Arrays.asList("+100", "+200"), ((Map) list.get(0)).get("phones"));
        // A provider created under the same authority replaces the working one for the next list
        // call.
        Robolectric.buildContentProvider(DeadContacts.class).create(ContactsContract.AUTHORITY);
        assertEquals("read_failed", call(a, "sollarex/contacts", "list", null).code);
    }

    @Test
    public void soundCuesPlayUnlessTheRingerIsQuiet() {
        // Every media source reports a 1300 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1300, 0));
        MainActivity a = start(null, null);
        AudioManager audio = a.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertNull(call(a, "sollarex/sounds", "cue", Collections.singletonMap("cue", "finale")).value);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.soundCueHandler.currentPlayer).getState());
        // The follow-up after the clip gives the finished player back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2700));
        assertNull(a.soundCueHandler.currentPlayer);

        assertNull(call(a, "sollarex/sounds", "greet", null).value);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.soundCueHandler.currentPlayer).getState());
        // Stop releases the playing greeting at once and clears currentPlayer.
        assertNull(call(a, "sollarex/sounds", "stop", null).value);
        assertNull(a.soundCueHandler.currentPlayer);
        assertNull(call(a, "sollarex/sounds", "note", Collections.singletonMap("k", -7)).value);
        // A malformed argument is a failure, answered with null.
        assertNull(call(a, "sollarex/sounds", "note", Collections.singletonMap("k", "x")).value);

        // In silent mode, even the cues that played before start no player.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertNull(call(a, "sollarex/sounds", "cue", Collections.singletonMap("cue", "start")).value);
        assertNull(call(a, "sollarex/sounds", "cue", Collections.singletonMap("cue", "finale")).value);
        assertNull(a.soundCueHandler.currentPlayer);
        assertEquals("notImplemented", call(a, "sollarex/sounds", "nosuch", null).kind);
    }

    @Test
    public void pipModeGoesToDartAndScreenChannelsDetachOnDestroy() {
        MainActivity a = start(null, null);
        // The mode change is sent to Dart on sollarex/pip with its on flag.
        a.onPictureInPictureModeChanged(true, new Configuration());
        List<DartSide.Sent> pip = a.engine.dart.sentNamed("pip");
        assertEquals("sollarex/pip", pip.get(0).channel);
        assertEquals(Collections.singletonMap("on", true), pip.get(0).arguments);
        assertEquals("notImplemented", call(a, "sollarex/pip", "nosuch", null).kind);
        assertEquals("notImplemented", call(a, "sollarex/files", "nosuch", null).kind);

        // The Dart side is kept before destroy so its handler map can still be checked after the
        // activity is gone.
        DartSide dart = a.engine.dart;
        controller.destroy();
        assertFalse(dart.handlers.containsKey("sollarex/pip"));
        assertFalse(dart.handlers.containsKey("sollarex/files"));
        assertFalse(dart.handlers.containsKey("sollarex/contacts"));
    }

    @Test
    public void pushPermissionIsAskedWith4207() {
        MainActivity a = start(null, null);
        // The push channel answers status strings rather than booleans, and reports denied before
        // any grant.
        assertEquals("denied", call(a, "sollarex/push", "getPermissionStatus", null).value);
        requestTwiceThenGrant(a, "sollarex/push", "requestPermission", 4207, "denied", "granted", 0);
        assertEquals("notImplemented", call(a, "sollarex/push", "nosuch", null).kind);
    }
}
