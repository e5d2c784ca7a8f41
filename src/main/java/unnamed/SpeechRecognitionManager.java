package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.speech.SpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Voice input of one Flutter screen, on channel {@code sollarex/speech} (answered by
 * {@code MultiChannelHandler} kind 11) with events on {@code sollarex/speech/events}: live and
 * dialog recognition, raw 16 kHz PCM capture with echo cancellation, playback of PCM audio and
 * transcription of PCM files. Events are maps: {@code level}, {@code text} (with {@code final}
 * false or {@code commit} true), {@code aec}, {@code pcm} and {@code error}.
 */
public final class SpeechRecognitionManager implements EventStreamHandler {
    /** Recorder format: 16 kHz mono PCM16, as the dialog recognizer and raw capture expect. */
    static final int SAMPLE_RATE = 16000;
    /** PCM events carry at least this many bytes (100 ms of recorder audio). */
    static final int PCM_BATCH_BYTES = 3200;
    /** A dialog recognizer without any callback that ends its session for this long is stopped. */
    static final long SESSION_WATCHDOG_MS = 60_000L;

    public final HostActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile EventSink eventSink;
    public SpeechRecognizer recognizer;
    public SpeechRecognizer fileRecognizer;
    /** Per locale: FALSE once the locale is known to be unsupported on the device. */
    public final LinkedHashMap<String, Boolean> languageSupport = new LinkedHashMap<>();

    /** A raw capture or a dialog is running; the recorder loop and restarts stop when it clears. */
    public volatile boolean listening;
    /** Raw capture: recorder audio goes to Dart only. */
    public volatile boolean sendPcm;
    /** Dialog with {@code pcm}: recorder audio feeds the recognizer and also goes to Dart. */
    public volatile boolean pcmOutput;
    /** The dialog recognizer reads the recorder (with echo cancellation) instead of the mic. */
    public volatile boolean aecEnabled;
    public boolean onDevice;
    public boolean onDeviceOnly;
    /** Some text came in the current dialog. */
    public boolean receivedResult;
    public String dialogLocale;

    public volatile AudioRecord audioRecord;
    public AudioEffect echoCanceler;
    /** Write end of the pipe the dialog recognizer reads the recorder's audio from. */
    public volatile OutputStream outputStream;
    ParcelFileDescriptor recognizerInput;
    public final ByteArrayOutputStream pcmBuffer = new ByteArrayOutputStream();

    /** Bumped by {@link #stopPcm()}; playback tasks of an older session do nothing. */
    public volatile int pcmSession;
    public final ExecutorService pcmExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "sollarex-pcm");
        thread.setDaemon(true);
        return thread;
    });
    /** Playback track, its rate and the frames written to it; used on {@link #pcmExecutor} only. */
    volatile AudioTrack pcmTrack;
    int pcmRate;
    long pcmFramesWritten;

    public SpeechRecognitionManager(HostActivity activity, EngineMessenger messenger) {
        this.activity = activity;
        new MessageChannel(messenger, "sollarex/speech").setMethodCallHandler(new MultiChannelHandler(11, this));
        new EventChannelHandle(messenger, "sollarex/speech/events").setStreamHandler(this);
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    public boolean hasPermission() {
        return activity.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    /** On-device recognition exists and the locale is not known to be unsupported. */
    public boolean canRecognizeOnDevice(String locale) {
        return Build.VERSION.SDK_INT >= 31
                && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)
                && !Boolean.FALSE.equals(languageSupport.get(locale));
    }

    /**
     * Starts the 16 kHz mono recorder with an echo canceler when the device has one, and the
     * thread that reads it (DispatchRunnable 12). False when the recorder cannot start.
     */
    public boolean startRecording() {
        AudioRecord record = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 6400));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            if (AcousticEchoCanceler.isAvailable()) {
                AcousticEchoCanceler canceler = AcousticEchoCanceler.create(record.getAudioSessionId());
                if (canceler != null) {
                    canceler.setEnabled(true);
                    echoCanceler = canceler;
                }
            }
            record.startRecording();
            audioRecord = record;
            new Thread(new DispatchRunnable(this, 12, record), "speech-recorder").start();
            return true;
        } catch (Exception e) {
            if (record != null) {
                record.release();
            }
            releaseAec();
            return false;
        }
    }

    /**
     * Starts (or restarts) the dialog recognizer. With the recorder running, the recognizer reads
     * its audio from a fresh pipe as one segmented session; otherwise it listens to the mic.
     */
    public void startDialog() {
        SpeechRecognizer old = recognizer;
        if (old != null) {
            old.destroy();
        }
        SpeechRecognizer rec = onDevice
                ? SpeechRecognizer.createOnDeviceSpeechRecognizer(activity)
                : SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer = rec;
        rec.setRecognitionListener(new SpeechRecognitionListener(this, rec, System.currentTimeMillis()));
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH")
                .putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                .putExtra("android.speech.extra.LANGUAGE", dialogLocale)
                .putExtra("android.speech.extra.PARTIAL_RESULTS", true)
                .putExtra("android.speech.extra.PREFER_OFFLINE", onDevice);
        if (aecEnabled) {
            ParcelFileDescriptor[] pipe;
            try {
                pipe = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                pipe = null;
            }
            if (pipe != null) {
                closePipe();
                recognizerInput = pipe[0];
                outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
                intent.putExtra("android.speech.extra.AUDIO_SOURCE", pipe[0])
                        .putExtra("android.speech.extra.AUDIO_SOURCE_ENCODING", AudioFormat.ENCODING_PCM_16BIT)
                        .putExtra("android.speech.extra.AUDIO_SOURCE_SAMPLING_RATE", SAMPLE_RATE)
                        .putExtra("android.speech.extra.AUDIO_SOURCE_CHANNEL_COUNT", 1)
                        .putExtra("android.speech.extra.SEGMENTED_SESSION", "android.speech.extra.AUDIO_SOURCE");
            } else {
                // Without a pipe the recognizer falls back to the mic, as after an early AEC failure.
                releaseAec();
                aecEnabled = false;
                EventSink sink = eventSink;
                if (sink != null) {
                    sink.success(Collections.singletonMap("aec", Boolean.FALSE));
                }
            }
        }
        rec.startListening(intent);
        if (!aecEnabled) {
            // A mic session ends by itself with a result or an error; one that never does is stopped.
            handler.postDelayed(new DispatchRunnable(this, 13, rec), SESSION_WATCHDOG_MS);
        }
    }

    /**
     * Ends raw capture and the dialog's recorder: the recorder loop exits and the pipe closes.
     * {@link #pcmOutput} stays: a dialog start sets it before it calls this.
     */
    public void stopCapture() {
        listening = false;
        sendPcm = false;
        aecEnabled = false;
        releaseAec();
    }

    /** Stops and releases the recorder and its echo canceler, and closes the recognizer's pipe. */
    public void releaseAec() {
        AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
        AudioEffect canceler = echoCanceler;
        echoCanceler = null;
        if (canceler != null) {
            canceler.release();
        }
        closePipe();
    }

    private void closePipe() {
        OutputStream out = outputStream;
        outputStream = null;
        closeQuietly(out);
        ParcelFileDescriptor input = recognizerInput;
        recognizerInput = null;
        closeQuietly(input);
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Ends the dialog: capture stops and the recognizer is destroyed. */
    public void stopRecognizer() {
        stopCapture();
        SpeechRecognizer rec = recognizer;
        recognizer = null;
        if (rec != null) {
            rec.stopListening();
            rec.destroy();
        }
    }

    /** Sends an error event {@code {"error": code}}. */
    public void sendError(String code) {
        EventSink sink = eventSink;
        if (sink != null) {
            sink.success(Collections.singletonMap("error", code));
        }
    }

    /** Queues len bytes of recorder audio; every full batch goes to Dart as a pcm event. */
    public void emitPcm(int len, byte[] buf) {
        byte[] chunk = null;
        synchronized (pcmBuffer) {
            pcmBuffer.write(buf, 0, len);
            if (pcmBuffer.size() >= PCM_BATCH_BYTES) {
                chunk = pcmBuffer.toByteArray();
                pcmBuffer.reset();
            }
        }
        if (chunk != null) {
            handler.post(new DispatchRunnable(this, 14, new PcmChunk(chunk)));
        }
    }

    /** Drops queued playback: later tasks of the old session do nothing and the track is released. */
    public void stopPcm() {
        pcmSession++;
        final AudioTrack track = pcmTrack;
        pcmTrack = null;
        if (track != null) {
            try {
                track.pause();
                track.flush();
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            // Released on the playback thread, after a write that may still be running there.
            pcmExecutor.execute(track::release);
        }
    }

    /** Restarts the dialog after delayMs if it still runs on recognizer r. */
    public static void scheduleRestart(final SpeechRecognitionManager m, final SpeechRecognizer r, long delayMs) {
        m.handler.postDelayed(() -> {
            if (m.listening && m.recognizer == r) {
                m.startDialog();
            }
        }, delayMs);
    }

    /** The first non-blank recognition result of the bundle, or null. */
    public static String extractText(SpeechRecognitionManager m, Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null) {
            for (String text : texts) {
                if (text != null && !StringUtils.isBlank(text)) {
                    return text.trim();
                }
            }
        }
        return null;
    }

    /** Answers a capability check once: base plus on_device and can_download; destroys the checker. */
    public static void reportCapabilities(CompletionFlag done, SpeechRecognitionManager m, String locale,
            SpeechRecognizer r, ResultCallback result, Map base, boolean onDevice, boolean canDownload) {
        if (!done.tryComplete()) {
            return;
        }
        try {
            r.destroy();
        } catch (Exception ignored) {
        }
        result.success(MapUtils.merge(base, MapUtils.mapOf(
                new KeyValuePair("on_device", onDevice),
                new KeyValuePair("can_download", canDownload))));
    }

    /** Error name for a SpeechRecognizer error code, as the events and replies carry it. */
    static String errorName(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                return "no_language";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_SERVER:
                return "network";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "no_permission";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "busy";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "no_match";
            default:
                return "error";
        }
    }
}
