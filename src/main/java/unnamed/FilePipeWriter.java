package unnamed;

import android.os.Handler;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Feeds a 16 kHz mono PCM16 file into the write end of the recognizer's pipe on its own thread and
 * closes it, which ends the recognizer's audio. A file that cannot be read is answered with
 * {@code read_failed} on the main thread, unless the recognizer answered first.
 */
public final class FilePipeWriter implements Runnable {
    public final ParcelFileDescriptor[] pipe;
    public final Handler mainHandler;
    public final SpeechRecognitionManager manager;
    public final String path;
    public final CompletionFlag done;
    public final ArrayList<String> segments;
    public final ResultCallback result;

    /** {@code kind} is the merged-class id the caller passes; this class has only one. */
    public FilePipeWriter(ParcelFileDescriptor[] pipe, Handler mainHandler, SpeechRecognitionManager manager, String path,
            CompletionFlag done, ArrayList<String> segments, ResultCallback result, int kind) {
        this.pipe = pipe;
        this.mainHandler = mainHandler;
        this.manager = manager;
        this.path = path;
        this.done = done;
        this.segments = segments;
        this.result = result;
    }

    @Override
    public void run() {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            final String message = e.getMessage();
            mainHandler.post(() -> {
                if (done.tryComplete()) {
                    result.error("read_failed", message, null);
                    FileRecognitionListener.release(pipe, manager);
                }
            });
        }
    }
}
