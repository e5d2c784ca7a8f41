package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The "sollarex/secretary_ear" channel: `start` records the microphone (16 kHz mono PCM16) through StreamPump and
 * sends each chunk's level as a `{"level"}` event on "sollarex/secretary_ear/events"; `stop` ends it and releases the
 * recorder. No encoder or pipe is attached by the code, so feedEncoder keeps nothing and the queue stays empty.
 */
public final class SpeechEarPlugin implements MethodCallHandler, EventStreamHandler {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    public volatile boolean recording;
    public volatile AudioRecord audioRecord;
    public volatile OutputStream pipeOutput;
    public EventSink eventSink;
    private Thread captureThread;
    private Thread pipeThread;

    public SpeechEarPlugin(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        switch (call.methodName) {
            case "start":
                result.success(start());
                break;
            case "stop":
                stop();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    /** False without the microphone permission or when the recorder cannot start. */
    public boolean start() {
        if (recording) return true;
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            return false;
        }
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            record.release();
            return false;
        }
        audioRecord = record;
        recording = true;
        captureThread = new Thread(new StreamPump(this, 0), "ear-capture");
        pipeThread = new Thread(new StreamPump(this, 1), "ear-pipe");
        captureThread.start();
        pipeThread.start();
        return true;
    }

    /** Ends the recording; the recorder is released once both pump threads have finished with it. */
    public void stop() {
        if (!recording) return;
        recording = false;
        AudioRecord record = audioRecord;
        try {
            record.stop();
        } catch (IllegalStateException ignored) {
        }
        try {
            captureThread.join();
            pipeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
    }

    public void dispose() {
        stop();
        eventSink = null;
    }

    /** Sends the chunk's RMS level, 0..1, to Dart. */
    public void computeLevel(byte[] chunk) {
        double sum = 0;
        int samples = chunk.length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((chunk[2 * i] & 0xff) | (chunk[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        final double level = samples == 0 ? 0 : Math.min(1.0, Math.sqrt(sum / samples) / 32768.0);
        mainHandler.post(() -> {
            EventSink sink = eventSink;
            if (sink != null) sink.success(Collections.singletonMap("level", level));
        });
    }

    /** No encoder is configured by the code, so the chunk is not kept. */
    public void feedEncoder(byte[] chunk) {
    }

    /** Closes the pipe, if one is attached, so its reader sees the end of the stream. */
    public void signalEndOfStream() throws IOException {
        OutputStream out = pipeOutput;
        pipeOutput = null;
        if (out != null) out.close();
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
