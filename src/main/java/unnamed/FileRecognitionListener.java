/*
 * Gathers the texts of one file transcription into the segments list it shares with
 * FilePipeWriter, along with the completion flag and the pipe. Whichever side first wins
 * done.tryComplete answers the Dart call and runs release, so the call is answered at most once
 * and later callbacks find nothing to do. Segment results only add text, and the answer comes from
 * onResults, onEndOfSegmentedSession or one of the two no-speech errors.
 */
package unnamed;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Collects the texts of a file transcription and answers once, when the session ends: the texts
 * joined by spaces, or an error. Then the pipe is closed and the file recognizer destroyed.
 */
public final class FileRecognitionListener implements RecognitionListener {
    public final ResultCallback result;
    public final SpeechRecognitionManager manager;
    public final CompletionFlag done;
    public final String locale;
    public final ArrayList<String> segments;
    public final ParcelFileDescriptor[] pipe;

    public FileRecognitionListener(ResultCallback result, SpeechRecognitionManager manager, CompletionFlag done,
            String locale, ArrayList<String> segments, ParcelFileDescriptor[] pipe) {
        this.result = result;
        this.manager = manager;
        this.done = done;
        this.locale = locale;
        this.segments = segments;
        this.pipe = pipe;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // These two errors end the session as a success, so texts gathered before a trailing
        // no-match are still returned.
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            // Nothing (more) was recognised: the answer is what was collected, possibly "".
            finish();
            return;
        }
        // Records the locale as unsupported in the manager's languageSupport map before the error
        // is answered.
        if (error == SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED || error == SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE) {
            manager.languageSupport.put(locale, Boolean.FALSE);
        }
        // False when the writer or an earlier callback already answered, and then this error is
        // dropped.
        if (done.tryComplete()) {
            result.error(SpeechRecognitionManager.errorName(error), null, null);
            release(pipe, manager);
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Final results are appended after any segment results, then the whole list is answered.
        add(results);
        finish();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onSegmentResults(Bundle segmentResults) {
        // Only collected here; the answer waits for the end of the segmented session.
        add(segmentResults);
    }

    @Override
    public void onEndOfSegmentedSession() {
        finish();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * A null text from extractText is skipped, so it never adds an entry to the joined answer.
     */
    private void add(Bundle results) {
        String text = SpeechRecognitionManager.extractText(manager, results);
        if (text != null) {
            segments.add(text);
        }
    }

    private void finish() {
        if (done.tryComplete()) {
            // For example, segments ["hello", "world"] give "hello world", and an empty list gives
            // "".
            result.success(String.join(" ", segments));
            release(pipe, manager);
        }
    }

    /** Closes both ends of the pipe and destroys the file recognizer. */
    static void release(ParcelFileDescriptor[] pipe, SpeechRecognitionManager manager) {
        SpeechRecognitionManager.closeQuietly(pipe[0]);
        SpeechRecognitionManager.closeQuietly(pipe[1]);
        // The field is cleared before destroy, so a second release finds null and destroys
        // nothing.
        SpeechRecognizer recognizer = manager.fileRecognizer;
        manager.fileRecognizer = null;
        if (recognizer != null) {
            recognizer.destroy();
        }
    }
}
