/*
 * Turns the callbacks of one live session into maps on manager.eventSink: a level on each RMS
 * change, partial text marked final false, the result marked commit true, and errors through
 * sendError. Level and text events are dropped while no sink is attached.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.Collections;

/**
 * Plain one-shot recognition: level, partial text ({@code final} false), the committed text and
 * errors go to the manager's events; no restart.
 */
public final class LiveRecognitionListener implements RecognitionListener {
    public final SpeechRecognitionManager manager;
    public final String locale;

    public LiveRecognitionListener(SpeechRecognitionManager manager, String locale) {
        this.manager = manager;
        this.locale = locale;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Read once, so the null check and the send use the same sink.
        EventSink sink = manager.eventSink;
        if (sink != null) {
            // The same scale as the dialog listener: about -2 to 10 dB onto 0 to 1.
            double level = NumberUtils.coerceIn((rmsdB + 2.0f) / 12.0f, 0.0f, 1.0f);
            sink.success(Collections.singletonMap("level", level));
        }
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        if (error == SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED || error == SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE) {
            manager.languageSupport.put(locale, Boolean.FALSE);
        }
        manager.sendError(SpeechRecognitionManager.errorName(error));
    }

    @Override
    public void onResults(Bundle results) {
        sendText(results, "commit", Boolean.TRUE);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        sendText(partialResults, "final", Boolean.FALSE);
    }

    /**
     * Sends {"text": t, key: value}; nothing goes out when the text is null or no sink is
     * attached.
     */
    private void sendText(Bundle results, String key, Boolean value) {
        String text = SpeechRecognitionManager.extractText(manager, results);
        EventSink sink = manager.eventSink;
        if (text != null && sink != null) {
            sink.success(MapUtils.mapOf(new KeyValuePair("text", text), new KeyValuePair(key, value)));
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
