package unnamed;

import android.speech.SpeechRecognizer;

/** Destroys a helper recognizer later (after a language download was triggered on it). */
public final class RecognizerRelease implements Runnable {
    public final SpeechRecognizer recognizer;

    /** {@code kind} is the merged-class id the caller passes; this class has only one. */
    public RecognizerRelease(SpeechRecognizer recognizer, int kind) {
        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        try {
            recognizer.destroy();
        } catch (Exception ignored) {
        }
    }
}
