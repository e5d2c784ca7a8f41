package unnamed;

import android.speech.SpeechRecognizer;

import java.util.Map;

/**
 * Answers a capability check whose support callback did not come in time, from the cached
 * language entry, with can_download false.
 */
public final class SupportCheckTimeout implements Runnable {
    public final SpeechRecognitionManager manager;
    public final String locale;
    public final CompletionFlag done;
    public final SpeechRecognizer recognizer;
    public final ResultCallback result;
    public final Map base;

    /** {@code kind} is the merged-class id the caller passes; this class has only one. */
    public SupportCheckTimeout(SpeechRecognitionManager manager, String locale, CompletionFlag done,
            SpeechRecognizer recognizer, ResultCallback result, Map base, int kind) {
        this.manager = manager;
        this.locale = locale;
        this.done = done;
        this.recognizer = recognizer;
        this.result = result;
        this.base = base;
    }

    @Override
    public void run() {
        boolean onDevice = !Boolean.FALSE.equals(manager.languageSupport.get(locale));
        SpeechRecognitionManager.reportCapabilities(done, manager, locale, recognizer, result, base, onDevice, false);
    }
}
