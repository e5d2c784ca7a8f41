/*
 * Robolectric tests of the speech channel, sent through the main activity's engine, with the
 * channel's event stream collected in a list from the start of each test. setUp installs a
 * microphone that paces each read by 20 ms of real time and fills it with a square wave, so
 * recording paths produce level and pcm events on their own. Recognizers come from Robolectric's
 * speech shadow, and a test plays the speech service by firing that shadow's callbacks on the
 * latest recognizer. Most calls go through call(), which idles the main looper afterwards so any
 * recognizer the call created has its listener and intent in place before the test drives it.
 * Delayed work such as dialog restarts and timeouts is reached by advancing the looper clock with
 * idle().
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionSupport;
import android.speech.SpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import unnamed.DartSide;

/** The speech channel of the main screen, called through the Dart side of the Flutter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeechChannelTest {
    private static final String CH = "sollarex/speech";
    /**
     * The runtime permission that start, capabilities and requestPermission check.
     */
    private static final String MIC = "android.permission.RECORD_AUDIO";

    private MainActivity a;
    /**
     * The events the channel sent, in order. hasEvent locks the list while scanning, because
     * recording events can arrive while the test reads it.
     */
    private List<Object> events;

    @Before
    public void setUp() {
        // On-device recognition starts off, and the tests that need it turn it on themselves.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(false);
        // The microphone: 20 ms chunks of a quiet tone, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read takes 20 ms of real time, so captured audio arrives at about the
                    // pace of a live microphone.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read returns no samples.
                    return 0;
                }
                // A square wave: in each 40-sample period, 20 samples are +3000 and 20 are -3000.
                // A 320-sample read holds 8 periods.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 40 < 20 ? 3000 : -3000);
                return size;
            }
        });
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listening starts before any call, so events.get(0) is the first event the channel sends.
        events = a.engine.dart.listen("sollarex/speech/events", null);
    }

    /**
     * Sends one call with arguments built from key/value pairs and returns its reply. Running the
     * main looper afterwards lets any recognizer the call created take its listener and intent.
     */
    private DartSide.Reply call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        DartSide.Reply reply = Dart.call(a, CH, method, args);
        // Lets the recognizers take their listeners and intents.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static void grantMic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
    }

    /**
     * The recognizer created most recently anywhere in the app, which is the one the channel is
     * driving right now.
     */
    private static SpeechRecognizer latest() {
        return ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    }

    private static ShadowSpeechRecognizer shadow(SpeechRecognizer r) {
        return (ShadowSpeechRecognizer) Shadow.extract(r);
    }

    /**
     * Recognition results as the speech service delivers them, for example texts(" ", "hel") gives
     * a two-candidate list.
     */
    private static Bundle texts(String... texts) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return b;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private boolean hasEvent(String key) {
        synchronized (events) {
            for (Object e : events) if (((Map) e).containsKey(key)) return true;
        }
        return false;
    }

    /**
     * Advances the main looper's clock by ms, running the delayed tasks that fall due, such as
     * restarts and timeouts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void capabilitiesWithoutAndWithOnDeviceSupport() {
        // With no permission and no on-device support, every capability is false.
        assertEquals(map("network", false, "permission", false, "on_device", false, "can_download", false),
                call("capabilities", "locale", "ru-RU").value);

        grantMic();
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        DartSide.Reply reply = a.engine.dart.call(CH, "capabilities", map("locale", "ru-RU"));
        Dart.run(20);
        SpeechRecognizer checker = latest();
        // The support result lists ru-RU as supported on the device but not installed, so the
        // answer is on_device false and can_download true.
        shadow(checker).triggerSupportResult(new RecognitionSupport.Builder()
                .setSupportedOnDeviceLanguages(Collections.singletonList("ru-RU")).build());
        assertEquals(map("network", false, "permission", true, "on_device", false, "can_download", true), Dart.await(reply).value);
        // The recognizer made only for the support check is destroyed once it has answered.
        assertTrue(shadow(checker).isDestroyed());
        idle(2000);

        // The support callback never comes: after 1.5 s the cached entry (not installed) answers.
        reply = a.engine.dart.call(CH, "capabilities", map("locale", "ru-RU"));
        idle(1600);
        assertEquals(false, ((Map) Dart.await(reply).value).get("on_device"));
    }

    @Test
    public void plainStartSendsLevelPartialAndCommittedTextThenErrors() {
        call("start", "locale", "en-US");
        // Without the microphone permission, start sends a no_permission error event instead of
        // listening.
        assertEquals(map("error", "no_permission"), events.get(0));

        grantMic();
        call("start", "locale", "en-US");
        // With the permission but no on-device support, start is refused as not_available when
        // on_device_only is left out. Passing false on the next call lets it use the plain
        // recognizer.
        assertEquals(map("error", "not_available"), events.get(1));

        call("start", "locale", "en-US", "on_device_only", false);
        ShadowSpeechRecognizer r = shadow(latest());
        // The requested locale is carried in the recognizer intent's language extra.
        assertEquals("en-US", r.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        r.triggerOnRmsChanged(4f);
        r.triggerOnPartialResults(texts(" ", "hel"));
        r.triggerOnResults(texts("hello"));
        r.triggerOnError(SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE);
        // An RMS of 4 is sent as level 0.5, and the blank first partial candidate is passed over
        // for "hel". A final result is sent as committed text, and ERROR_LANGUAGE_UNAVAILABLE maps
        // to no_language.
        assertEquals(Arrays.asList(map("level", 0.5), map("text", "hel", "final", false), map("text", "hello", "commit", true),
                map("error", "no_language")), events.subList(2, 6));

        // The locale is now known as unsupported.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        call("start", "locale", "en-US", "dialog", true);
        // The start is answered with no_language at once, without waiting for a recognizer.
        assertEquals(map("error", "no_language"), events.get(6));
    }

    @Test
    public void dialogRestartsAfterResultsAndTransientErrors() {
        grantMic();
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        call("start", "locale", "ru-RU", "dialog", true, "pcm", true);
        // No AEC effect is registered in this test, so the first event reports aec false.
        assertEquals(map("aec", false), events.get(0));
        SpeechRecognizer first = latest();
        Intent intent = shadow(first).getLastRecognizerIntent();
        // With pcm on, the recognizer is fed through the intent's audio-source extra while the
        // channel records itself, which is what produces the level and pcm events.
        assertTrue(intent.hasExtra("android.speech.extra.AUDIO_SOURCE"));
        Dart.until(() -> hasEvent("level") && hasEvent("pcm"));
        assertTrue(hasEvent("level"));
        assertTrue(hasEvent("pcm"));

        // An early transient error drops the recorder and restarts on the mic after 150 ms.
        shadow(first).triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        idle(200);
        SpeechRecognizer second = latest();
        assertNotSame(first, second);
        assertTrue(shadow(first).isDestroyed());
        // The restarted recognizer has no audio-source extra, so it listens on the microphone
        // directly.
        assertFalse(shadow(second).getLastRecognizerIntent().hasExtra("android.speech.extra.AUDIO_SOURCE"));
        assertTrue(events.contains(map("aec", false)));

        shadow(second).triggerOnPartialResults(texts("при"));
        shadow(second).triggerOnResults(texts("привет"));
        // A final result in dialog mode starts the next recognizer; 10 ms of looper time lets that
        // restart run.
        idle(10);
        assertTrue(events.contains(map("text", "при", "final", false)));
        assertTrue(events.contains(map("text", "привет", "commit", true)));
        SpeechRecognizer third = latest();
        assertNotSame(second, third);

        // A language error with on_device_only ends the dialog.
        shadow(third).triggerOnError(SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED);
        assertEquals(map("error", "no_language"), events.get(events.size() - 1));
        assertTrue(shadow(third).isDestroyed());
        // Stops the dialog so no restart is left pending when the test ends.
        call("stop");
    }

    @Test
    public void rawCaptureSendsAecLevelsAndPcmUntilStopped() {
        grantMic();
        // An AEC pre-processing effect is registered, so raw capture reports aec true.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(),
                "bb392ec0-8d4d-11e0-a896-0002a5d5c51b", AudioEffect.EFFECT_PRE_PROCESSING, "AEC", "test"));
        call("start", "raw", true);
        assertEquals(map("aec", true), events.get(0));
        Dart.until(() -> hasEvent("level") && hasEvent("pcm"));
        call("stop");
        // Gives the capture time to flush, then takes the event count after stop.
        Dart.run(50);
        int count = events.size();
        boolean pcm = false;
        for (Object e : events) {
            Object bytes = ((Map) e).get("pcm");
            if (bytes != null) {
                // Every pcm event carries exactly 3200 bytes.
                assertEquals(3200, ((byte[]) bytes).length);
                pcm = true;
            }
        }
        assertTrue(pcm);
        assertTrue(hasEvent("level"));
        Dart.run(100);
        // A further 100 ms brings no new events, so capture really ended with stop.
        assertEquals(count, events.size());
    }

    @Test
    public void pcmPlaybackAnswersEndOnceQueuedAudioIsWritten() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack, in write order.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            played.write(data, 0, data.length);
        });
        byte[] pcm = new byte[4000];
        Arrays.fill(pcm, (byte) 7);
        // 4000 bytes at 24000 Hz are queued. pcmPlay answers null at once, and pcmEnd answers only
        // after the queue has been written out.
        assertNull(call("pcmPlay", "pcm", pcm, "rate", 24000).value);
        assertEquals("success", call("pcmEnd").kind);
        assertArrayEquals(pcm, played.toByteArray());

        // A rate AudioTrack refuses drops its block; the earlier rate plays again afterwards.
        assertNull(call("pcmPlay", "pcm", pcm, "rate", 1000).value);
        assertNull(call("pcmPlay", "pcm", pcm, "rate", 24000).value);
        assertEquals("success", call("pcmEnd").kind);
        // Only the two 24000 Hz blocks were written: 8000 bytes, with the 1000 Hz block dropped.
        assertEquals(2 * pcm.length, played.size());

        assertEquals("success", call("pcmStop").kind);
        // Stop, then end with nothing queued, both still answer success.
        assertEquals("success", call("pcmEnd").kind);
    }

    @Test
    public void transcribeFileFeedsThePipeAndAnswersTheText() throws Exception {
        // With on-device recognition unavailable, transcribeFile answers the error code
        // not_available before it tries the path.
        assertEquals("not_available", call("transcribeFile", "path", "/nosuch").code);

        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        File file = new File(a.getCacheDir(), "voice.pcm");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 32000 zero bytes of raw audio for the recognizer to read.
            out.write(new byte[32000]);
        }
        DartSide.Reply reply = a.engine.dart.call(CH, "transcribeFile", map("path", file.getPath(), "locale", "ru-RU"));
        Dart.run(50);
        SpeechRecognizer r = latest();
        Intent intent = shadow(r).getLastRecognizerIntent();
        // The file is fed to the recognizer as a 16000 Hz audio source.
        assertEquals(16000, intent.getIntExtra("android.speech.extra.AUDIO_SOURCE_SAMPLING_RATE", 0));
        shadow(r).triggerOnSegmentResults(texts("один"));
        shadow(r).triggerOnSegmentResults(texts("два"));
        shadow(r).triggerOnEndOfSegmentedSession();
        // Segment results are joined with single spaces, and the reply comes at the end of the
        // segmented session.
        assertEquals("один два", Dart.await(reply).value);
        assertTrue(shadow(r).isDestroyed());

        DartSide.Reply missing = a.engine.dart.call(CH, "transcribeFile", map("path", "/nosuch/file.pcm"));
        // With on-device support on, a path that cannot be read answers read_failed.
        assertEquals("read_failed", Dart.await(missing).code);
    }

    @Test
    public void permissionRequestAndLanguageDownload() {
        assertEquals(false, call("requestPermission").value);
        // Without the permission, the call answers false and asks the activity for it under
        // request code 7301.
        assertEquals(7301, shadowOf(a).getLastRequestedPermission().requestCode);
        grantMic();
        assertEquals(true, call("requestPermission").value);

        assertEquals(false, call("downloadLanguage", "locale", "de-DE").value);
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        // A language download is refused while on-device recognition is unavailable, and accepted
        // once it is available.
        assertEquals(true, call("downloadLanguage", "locale", "de-DE").value);
        SpeechRecognizer r = latest();
        assertEquals("de-DE", shadow(r).getLatestModelDownloadIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        idle(3100);
        // The recognizer used for the download is destroyed after the 3100 ms that pass here.
        assertTrue(shadow(r).isDestroyed());
    }
}
