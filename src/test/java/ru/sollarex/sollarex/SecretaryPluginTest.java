/*
 * Robolectric tests that build the main activity and then call its engine's channels by name
 * through the engine's DartSide. They check each reply and the Android state the call leaves
 * behind: window flags, wake locks, the text-to-speech and media shadows, and the event lists.
 * Replies that depend on the device (engine init, utterance end, clip completion) are driven by
 * firing the shadows' callbacks or advancing the main looper. A test sees each asynchronous reply
 * both before and after that step, so it can tell that the plugin holds a reply until the device
 * answers. Every test starts from the fresh activity made in start().
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.sollarex.calls.SecretaryTtsPlugin;
import unnamed.DartSide;
import unnamed.ScreenGuardPlugin;

/** The secretary plugin's channels and the screen guard, as Dart reaches them on the main screen's engine. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryPluginTest {
    /**
     * The one locale these tests register and query, so the availability check and the voices
     * agree.
     */
    private static final Locale RU = Locale.forLanguageTag("ru-RU");
    /**
     * Kept so a test can run the activity's later lifecycle steps, as the detach test does with
     * pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The engine's Dart end: calls go out through it and each returns a Reply that fills in once
     * the plugin answers.
     */
    private DartSide dart;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the engine and its
        // plugins are attached before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.engine.dart;
    }

    /**
     * Builds a call's argument map from alternating keys and values. For example, args("locale",
     * "ru-RU") gives {locale=ru-RU}. An odd count throws on kv[i + 1], and a non-String key throws
     * on the cast.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Finishes the engine the plugin built by firing its init listener with the given status. It
     * must follow a call that made the plugin create a TextToSpeech, or there is no last instance
     * to take.
     */
    private TextToSpeech readyTts(int status) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(status);
        return tts;
    }

    @Test
    public void ttsCallsWaitForTheEngineThenAnswerVoicesAndLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(RU);
        // Two voices for the same locale: one local with very high quality, and one that needs the
        // network. The assertions below expect only the local one to be listed.
        ShadowTextToSpeech.addVoice(new Voice("ru-ru-x-rud-local", RU, Voice.QUALITY_VERY_HIGH, 100, false, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("ru-ru-x-net-network", RU, Voice.QUALITY_HIGH, 100, true, Collections.emptySet()));
        DartSide.Reply available = dart.call("sollarex/secretary_tts", "available", args("locale", "ru-RU"));
        // The reply is still open here because the engine has not reported its init yet, so the
        // plugin holds the call.
        assertFalse(available.done());
        readyTts(TextToSpeech.SUCCESS);
        assertEquals(Boolean.TRUE, available.value);

        // Once the engine is ready, the voices call answers at once, so its value can be read
        // straight off the reply.
        Map<?, ?> voices = (Map<?, ?>) Dart.call(activity, "sollarex/secretary_tts", "voices", null).value;
        assertEquals(Boolean.TRUE, voices.get("male"));
        assertEquals(Boolean.FALSE, voices.get("female"));
        assertEquals("ru-ru-x-rud-local", voices.get("male_name"));

        List<?> list = (List<?>) Dart.call(activity, "sollarex/secretary_tts", "voice_list", null).value;
        assertEquals(1, list.size());
        Map<?, ?> voice = (Map<?, ?>) list.get(0);
        assertEquals("male", voice.get("gender"));
        // A voice of very high quality is reported as "enhanced".
        assertEquals("enhanced", voice.get("quality"));
    }

    @Test
    public void failedTtsAnswersAsNotReadyAndIsBuiltAgainOnTheNextCall() {
        DartSide.Reply available = dart.call("sollarex/secretary_tts", "available", args("locale", "ru-RU"));
        TextToSpeech failed = readyTts(TextToSpeech.ERROR);
        // A failed init answers the waiting call with false and shuts that engine down.
        assertEquals(Boolean.FALSE, available.value);
        assertTrue(shadowOf(failed).isShutdown());
        dart.call("sollarex/secretary_tts", "voices", null);
        // The next call builds a new engine, which shows up as a different last instance than the
        // failed one.
        assertFalse(failed == ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void speakAnswersWhenTheUtteranceIsDone() {
        dart.call("sollarex/secretary_tts", "available", null);
        TextToSpeech tts = readyTts(TextToSpeech.SUCCESS);
        DartSide.Reply speak = dart.call("sollarex/secretary_tts", "speak", args("text", "Привет", "voice", "female"));
        // The text reaches the engine at once, but the reply stays open until the utterance is
        // done.
        assertFalse(speak.done());
        assertEquals("Привет", shadowOf(tts).getLastSpokenText());
        Dart.await(speak);
        assertEquals("success", speak.kind);
        // A finished speak answers with success and no value.
        assertNull(speak.value);
    }

    @Test
    public void playAnswersTrueWhenTheClipHasPlayedAndFalseForABadSource() throws Exception {
        File clip = new File(activity.getCacheDir(), "clip.wav");
        // The file exists but is empty, because the media shadow takes its length from the
        // registered MediaInfo: a 500 ms clip with no preparation delay.
        assertTrue(clip.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        DartSide.Reply play = dart.call("sollarex/secretary_tts", "play", args("path", clip.getPath()));
        assertFalse(play.done());
        // Running the main looper 600 ms passes the end of the 500 ms clip, so completion fires
        // and the reply becomes true.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Boolean.TRUE, play.value);

        ShadowMediaPlayer.addException(DataSource.toDataSource("/nowhere.wav"), new java.io.IOException("no file"));
        // A source whose preparation throws answers false at once, and so does a call with no path
        // at all.
        assertEquals(Boolean.FALSE, dart.call("sollarex/secretary_tts", "play", args("path", "/nowhere.wav")).value);
        assertEquals(Boolean.FALSE, dart.call("sollarex/secretary_tts", "play", args()).value);
    }

    @Test
    public void stopAndDetachAnswerEveryWaitingCall() throws Exception {
        dart.call("sollarex/secretary_tts", "available", null);
        readyTts(TextToSpeech.SUCCESS);
        DartSide.Reply speak = dart.call("sollarex/secretary_tts", "speak", args("text", "a"));
        File clip = new File(activity.getCacheDir(), "long.wav");
        assertTrue(clip.createNewFile());
        // A 60 s clip, so it is still playing when stop comes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        DartSide.Reply play = dart.call("sollarex/secretary_tts", "play", args("path", clip.getPath()));
        // Stop closes every open reply: the pending speak gets success and the pending play gets
        // true.
        DartSide.Reply stop = dart.call("sollarex/secretary_tts", "stop", null);
        assertEquals("success", speak.kind);
        assertEquals(Boolean.TRUE, play.value);
        assertEquals("success", stop.kind);

        DartSide.Reply waiting = dart.call("sollarex/secretary_tts", "speak", args("text", "b"));
        controller.pause().stop().destroy();
        // A speak still waiting when the activity is destroyed is answered with success.
        assertEquals("success", waiting.kind);
    }

    @Test
    public void callScreenModeKeepsTheScreenOnOrHoldsTheProximityLock() {
        // Video mode keeps the screen on through the window flag.
        dart.call("sollarex/call_screen", "set", args("mode", "video"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The wake-lock level is declared supported so that voice mode can take its lock.
        shadowOf(activity.getSystemService(PowerManager.class)).setIsWakeLockLevelSupported(32, true);
        dart.call("sollarex/call_screen", "set", args("mode", "voice"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Voice mode holds the wake lock and clears keep-screen-on, and a set with no mode
        // releases the lock again.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        dart.call("sollarex/call_screen", "set", null);
        assertFalse(lock.isHeld());
        // A method the channel does not know answers notImplemented.
        assertEquals("notImplemented", dart.call("sollarex/call_screen", "get", null).kind);
    }

    @Test
    public void jitterTargetAnswersTheFallbackWithoutItsNativeLibrary() {
        String probe = (String) dart.call("sollarex/jitter_target", "probe", null).value;
        assertTrue(probe, probe.startsWith("lib: "));
        // Targets are a nested map, here {r1=40}, and the answer is -1 when the native library is
        // not loaded.
        assertEquals(-1, dart.call("sollarex/jitter_target", "apply", args("pc", "pc1", "targets", args("r1", 40))).value);
    }

    @Test
    public void earRecordsLevelsOnlyWithTheMicrophonePermission() {
        // Without the microphone permission, start answers false.
        assertEquals(Boolean.FALSE, dart.call("sollarex/secretary_ear", "start", null).value);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<Object> events = dart.listen("sollarex/secretary_ear/events", null);
        assertEquals(Boolean.TRUE, dart.call("sollarex/secretary_ear", "start", null).value);
        // Waits until the first level event arrives from the recording.
        Dart.until(() -> !events.isEmpty());
        assertFalse(events.isEmpty());
        assertTrue(((Map<?, ?>) events.get(0)).containsKey("level"));
        assertEquals("success", dart.call("sollarex/secretary_ear", "stop", null).kind);
        assertEquals("notImplemented", dart.call("sollarex/secretary_ear", "nosuch", null).kind);
    }

    @Test
    public void screenGuardSetsTheSecureFlagAndReportsCaptures() {
        // Enable answers true at once, but the secure flag only appears after the main looper
        // runs, so the flag change is posted to it.
        assertEquals(Boolean.TRUE, Dart.call(activity, "sollarex/screen_guard", "enable", null).value);
        ShadowLooper.idleMainLooper();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(Boolean.FALSE, dart.call("sollarex/screen_guard", "isCaptured", null).value);

        List<Object> events = dart.listen("sollarex/screen_guard/events", null);
        // Takes the plugin from the engine and fires its capture callback directly, as the system
        // would on a screenshot.
        ScreenGuardPlugin guard = (ScreenGuardPlugin) activity.engine.plugins.get(ScreenGuardPlugin.class);
        guard.captureCallback.onScreenCaptured();
        // The capture reaches the event list without idling the looper.
        assertEquals(Collections.singletonList("screenshot"), events);

        dart.call("sollarex/screen_guard", "disable", null);
        ShadowLooper.idleMainLooper();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0);
    }

    @Test
    public void screenGuardRequestWithoutActivityIsAppliedOnAttach() {
        activity.engine.detachFromActivity();
        // With no activity attached, enable answers false but keeps the request.
        assertEquals(Boolean.FALSE, dart.call("sollarex/screen_guard", "enable", null).value);
        activity.engine.attachToActivity(activity);
        ShadowLooper.idleMainLooper();
        // Attaching again applies the kept request once the looper runs.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
