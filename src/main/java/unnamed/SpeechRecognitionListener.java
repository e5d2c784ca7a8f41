/*
 * Receives the Android speech recognizer callbacks for one recognizer and forwards them through
 * the manager's event sink as maps: a level for loudness, text with a commit or final flag for
 * results, and aec when echo cancellation is switched off. Errors are acted on only while the
 * manager is listening and this recognizer is still the current one; depending on the code, they
 * lead to a delayed retry, a fallback from on-device recognition, or an error string. Final
 * results and the end of a segmented session schedule an immediate restart.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.Collections;
import java.util.Map;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final SpeechRecognitionManager plugin;
    public final SpeechRecognizer recognizer;
    /**
     * Wall-clock time at creation, compared in onError with a 1500 ms window to detect failures
     * that come very soon after starting.
     */
    public final long startedAtMillis;

    public SpeechRecognitionListener(final SpeechRecognitionManager plugin, final SpeechRecognizer recognizer, final long startedAtMillis) {
        this.plugin = plugin;
        this.recognizer = recognizer;
        this.startedAtMillis = startedAtMillis;
    }

    /**
     * Readiness, the start and end of speech, raw buffers and generic events are ignored; only
     * levels, results and errors change anything.
     */
    @Override
    public final void onReadyForSpeech(final Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(final float rmsdB) {
        final SpeechRecognitionManager speechRecognitionManager = this.plugin;
        // No level events are sent while echo cancellation is on.
        if (speechRecognitionManager.aecEnabled) {
            return;
        }
        final EventSink eventSink = speechRecognitionManager.eventSink;
        if (eventSink != null) {
            // Maps decibels linearly and clamps the result to 0..1. For example, -2 dB gives 0, 10
            // dB gives 1, 4 dB gives (4+2)/12 = 0.5, and 20 dB is clamped to 1.
            final double level = NumberUtils.coerceIn((rmsdB + 2.0f) / 12.0f, 0.0f, 1.0f);
            eventSink.success(Collections.singletonMap("level", level));
        }
    }

    @Override
    public final void onBufferReceived(final byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(final int error) {
        if (!this.plugin.listening)
            return;
        final SpeechRecognitionManager speechRecognitionManager = this.plugin;
        // Callbacks from a recognizer that has since been replaced are dropped, so an old session
        // cannot trigger restarts or errors.
        if (speechRecognitionManager.recognizer != this.recognizer) {
            return;
        }
        // Any code not named in a case goes to default, which always retries after 150 ms.
        switch (error) {
            default:
                // An early failure with echo cancellation on: turn it off before retrying
                if (speechRecognitionManager.aecEnabled && !speechRecognitionManager.receivedResult &&
                        System.currentTimeMillis() - this.startedAtMillis < 1500L &&
                        error != 7 && error != 6) {
                    // Example: with aec on and no result yet, an error 800 ms after the start
                    // passes the time check and turns aec off before the retry. The same error at
                    // 1600 ms only retries.
                    this.plugin.releaseAec();
                    this.plugin.aecEnabled = false;
                    final EventSink eventSink = this.plugin.eventSink;
                    if (eventSink != null) {
                        eventSink.success(Collections.singletonMap("aec", Boolean.FALSE));
                    }
                }

                // This runs whether or not echo cancellation was just turned off.
                SpeechRecognitionManager.scheduleRestart(this.plugin, this.recognizer, 150L);
                return;
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                // Marks the current dialog locale as unsupported in languageSupport before
                // choosing between fallback and failure.
                final Map map = speechRecognitionManager.languageSupport;
                final String str = speechRecognitionManager.dialogLocale;
                map.put(str, Boolean.FALSE);

                // Fall back from on-device recognition when that is allowed
                final SpeechRecognitionManager speechRecognitionManager2 = this.plugin;
                if (speechRecognitionManager2.onDevice && !speechRecognitionManager2.onDeviceOnly &&
                        SpeechRecognizer.isRecognitionAvailable(speechRecognitionManager2.activity)) {
                    // Switching away from on-device recognition also drops echo cancellation,
                    // sending an aec false event, and then restarts with no delay.
                    speechRecognitionManager2.onDevice = false;
                    if (speechRecognitionManager2.aecEnabled) {
                        speechRecognitionManager2.releaseAec();
                        speechRecognitionManager2.aecEnabled = false;
                        final EventSink eventSink = speechRecognitionManager2.eventSink;
                        if (eventSink != null) {
                            eventSink.success(Collections.singletonMap("aec", Boolean.FALSE));
                        }
                    }
                    SpeechRecognitionManager.scheduleRestart(this.plugin, this.recognizer, 0L);
                    return;
                }
                // Reached when on-device recognition was off, on-device-only is set, or
                // recognition is unavailable on the activity.
                this.plugin.stopRecognizer();
                this.plugin.sendError("no_language");
                return;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_SERVER:
                // Network and server failures are retried after 150 ms only in on-device mode;
                // otherwise they are reported as network with no restart here.
                if (speechRecognitionManager.onDevice) {
                    SpeechRecognitionManager.scheduleRestart(speechRecognitionManager,
                            this.recognizer, 150L);
                    return;
                }
                speechRecognitionManager.sendError("network");
                return;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                // Reported without calling stopRecognizer or scheduleRestart here.
                speechRecognitionManager.sendError("no_permission");
                return;
        }
    }

    @Override
    public final void onResults(final Bundle results) {
        final SpeechRecognitionManager speechRecognitionManager = this.plugin;
        // When extractText returns null, no event is sent, but the restart below still runs.
        final String text = SpeechRecognitionManager.extractText(speechRecognitionManager, results);
        if (text != null) {
            // Once receivedResult is set, the early-error rule in onError can no longer turn echo
            // cancellation off.
            speechRecognitionManager.receivedResult = true;
            final EventSink eventSink = speechRecognitionManager.eventSink;
            if (eventSink != null) {
                final Map data = MapUtils.mapOf(new KeyValuePair[]{
                        new KeyValuePair("text", text),
                        new KeyValuePair("commit", Boolean.TRUE)
                });
                eventSink.success(data);
            }
        }
        // Restarts with no delay after every final result, whether or not any text was found.
        SpeechRecognitionManager.scheduleRestart(speechRecognitionManager, this.recognizer, 0L);
    }

    @Override
    public final void onPartialResults(final Bundle partialResults) {
        final SpeechRecognitionManager speechRecognitionManager = this.plugin;
        final String text = SpeechRecognitionManager.extractText(speechRecognitionManager, partialResults);
        if (text != null) {
            // Partial results are sent with final set to false and never schedule a restart.
            speechRecognitionManager.receivedResult = true;
            final EventSink eventSink = speechRecognitionManager.eventSink;
            if (eventSink != null) {
                final Map data = MapUtils.mapOf(new KeyValuePair[]{
                        new KeyValuePair("text", text),
                        new KeyValuePair("final", Boolean.FALSE)
                });
                eventSink.success(data);
            }
        }
    }

    @Override
    public final void onEvent(final int eventType, final Bundle params) {
    }

    @Override
    public final void onSegmentResults(final Bundle results) {
        final SpeechRecognitionManager speechRecognitionManager = this.plugin;
        final String text = SpeechRecognitionManager.extractText(speechRecognitionManager, results);
        // Segment text is sent like a final result, with commit set to true, but the restart waits
        // for onEndOfSegmentedSession.
        if (text != null) {
            speechRecognitionManager.receivedResult = true;
            final EventSink eventSink = speechRecognitionManager.eventSink;
            if (eventSink != null) {
                final Map data = MapUtils.mapOf(new KeyValuePair[]{
                        new KeyValuePair("text", text),
                        new KeyValuePair("commit", Boolean.TRUE)
                });
                eventSink.success(data);
            }
        }
    }

    @Override
    public final void onEndOfSegmentedSession() {
        // The only restart point for segmented sessions, and it has no delay.
        SpeechRecognitionManager.scheduleRestart(this.plugin, this.recognizer, 0L);
    }
}
