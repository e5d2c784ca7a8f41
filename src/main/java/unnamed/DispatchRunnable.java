/*
 * Runs one of many small deferred tasks picked by an integer code, packaged as a Runnable so it
 * can be posted to an executor, a handler or the UI thread. The constructor stores the code and
 * two untyped operands. run() switches on the code and casts both operands to the types that
 * branch expects, so whoever builds one must pair each code with matching arguments, or a
 * ClassCastException follows. Most branches pass a result or event to a callback or channel; the
 * long ones decode and play a streamed audio file, pump microphone PCM while listening, and send a
 * permission token over a binder. Branch 6 re-posts itself as branch 7 on the activity's UI
 * thread.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.CancellationSignal;
import android.os.Parcel;
import android.os.RemoteException;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Surface;

import com.cloudwebrtc.webrtc.record.MediaRecorderImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ru.sollarex.sollarex.MainActivity;
import ru.sollarex.sollarex.habits.HabitsWarnReceiver;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value without its own case, including negatives, falls to
     * the default branch.
     */
    public final int type;
    /**
     * Operands whose runtime types depend on type; second may be null only where a branch checks
     * it, as in branch 17.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, type, second, which differs from the field order, so callers must
     * keep the code in the middle.
     */
    public DispatchRunnable(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                // Completes the task with the call's result, or with the exception if the call
                // throws, so the task ends in one of those two states instead of staying open.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) first;
                TaskCompletionSource taskCompleter = (TaskCompletionSource) second;
                try {
                    taskCompleter.complete(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    taskCompleter.completeWithError(e);
                    return;
                }
            case 1:
                ResultImpl result = (ResultImpl) first;
                Object value = second;
                // Forwards the value unchanged to the wrapped delegate's success.
                result.delegate.success(value);
                return;
            case 2: {
                // Decodes the first audio track of the source and streams it to an AudioTrack
                GrowingPlayback player = (GrowingPlayback) first;
                VoiceResultListener startCompleter = (VoiceResultListener) second;
                // codec and track stay null until created, which lets the finally block release
                // only what was actually built.
                MediaExtractor extractor = new MediaExtractor();
                MediaCodec codec = null;
                AudioTrack track = null;
                // Records whether startCompleter has answered, so it gets exactly one reply: false
                // for no audio track or an early failure, true once playback is set up.
                boolean replied = false;
                try {
                    extractor.setDataSource(player.source);
                    player.source.waitsForData = false;
                    // Tracks are scanned in index order and the first one whose mime starts with
                    // "audio/" wins; later audio tracks are ignored.
                    Iterator iterator = NumberUtils.range(0, extractor.getTrackCount()).iterator();
                    Integer audioTrackIndex = null;
                    while (((IntRangeIterator) iterator).hasNext) {
                        Object candidate = ((IntRangeIterator) iterator).next();
                        String candidateMime = extractor.getTrackFormat(((Number) candidate).intValue()).getString("mime");
                        if (candidateMime != null && StringUtils.startsWith(candidateMime, "audio/", false)) {
                            audioTrackIndex = (Integer) candidate;
                            break;
                        }
                    }
                    // With no audio track the reply is false, and the return still runs the
                    // finally block, which releases the extractor and closes the source.
                    if (audioTrackIndex == null) {
                        replied = true;
                        startCompleter.complete(Boolean.FALSE);
                        return;
                    }
                    int trackIndex = audioTrackIndex;
                    extractor.selectTrack(trackIndex);
                    MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
                    if (trackFormat.containsKey("durationUs")) {
                        // Converts microseconds to milliseconds; for example, 183,500,000 µs gives
                        // 183,500. Without the key, durationMs keeps its earlier value.
                        player.durationMs = (int) (trackFormat.getLong("durationUs") / 1000L);
                    }
                    int sampleRate = trackFormat.getInteger("sample-rate");
                    int channelCount = trackFormat.getInteger("channel-count");
                    String mime = trackFormat.getString("mime");
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(trackFormat, null, null, 0);
                    codec.start();
                    int channelMask;
                    // 4 and 12 are the AudioFormat mono and stereo output masks; 204, 252 and 6396
                    // are quad, 5.1 and 7.1. Any other channel count is played as stereo.
                    if (channelCount == 1) {
                        channelMask = 4;
                    } else if (channelCount == 4) {
                        channelMask = 204;
                    } else if (channelCount == 6) {
                        channelMask = 252;
                    } else if (channelCount == 8) {
                        channelMask = 6396;
                    } else {
                        channelMask = 12;
                    }
                    // Doubling the minimum buffer gives the writes more slack before the track
                    // runs dry.
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, 2);
                    track = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build())
                            .setAudioFormat(new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(2).build())
                            .setBufferSizeInBytes(minBufferSize * 2)
                            .setTransferMode(1)
                            .build();
                    player.audioTrack = track;
                    player.resume();
                    // Each sample takes two bytes in the 16-bit encoding chosen above, so a frame
                    // for stereo is 4 bytes and for 5.1 is 12.
                    int frameSize = channelCount * 2;
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    // A player already paused still gets a built track and a true reply; the loop
                    // below starts it once paused is cleared.
                    player.playing = !player.paused;
                    if (!player.paused) {
                        track.play();
                    }
                    // The reply goes out before the playback loop, so the caller learns playback
                    // started without waiting for it to finish.
                    replied = true;
                    startCompleter.complete(Boolean.TRUE);
                    boolean inputDone = false;
                    long framesWritten = 0L;
                    long basePositionMs = 0L;
                    while (!player.stopped) {
                        // A non-negative pendingSeekUs is a seek request. It is consumed at once,
                        // then the extractor, codec and track are reset and basePositionMs holds
                        // the target, so later positions count from there.
                        long seekUs = player.pendingSeekUs;
                        if (seekUs >= 0L) {
                            player.pendingSeekUs = -1L;
                            extractor.seekTo(seekUs, 2);
                            codec.flush();
                            track.pause();
                            track.flush();
                            basePositionMs = seekUs / 1000L;
                            inputDone = false;
                            framesWritten = 0L;
                        }
                        // While paused, the track is paused once and the loop polls every 20 ms;
                        // no data is decoded.
                        if (player.paused) {
                            if (track.getPlayState() == 3) {
                                track.pause();
                            }
                            Thread.sleep(20L);
                        } else {
                            if (track.getPlayState() != 3) {
                                track.play();
                            }
                            if (!inputDone) {
                                // Waits up to 5 ms (the timeout is in microseconds) for a free
                                // input buffer; a negative index just skips to draining output.
                                int inputIndex = codec.dequeueInputBuffer(5000L);
                                if (inputIndex >= 0) {
                                    long sampleTime = extractor.getSampleTime();
                                    // Wait until enough of the stream is buffered ahead of the sample
                                    while (!player.stopped && player.pendingSeekUs < 0L && sampleTime >= 0L) {
                                        FileMediaDataSource source = player.source;
                                        if (source.file.length() >= source.size
                                                || sampleTime / 1000L <= player.source.estimatePosition(player.durationMs) - 500L) {
                                            break;
                                        }
                                        Thread.sleep(30L);
                                    }
                                    // A stop during the buffering wait ends the loop with the
                                    // buffer still dequeued; the finally block stops and releases
                                    // the codec.
                                    if (player.stopped) {
                                        break;
                                    }
                                    // A seek that arrived during the wait returns the buffer
                                    // empty, and continue brings control back to the seek handling
                                    // at the loop head.
                                    if (player.pendingSeekUs >= 0L) {
                                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, 0);
                                        continue;
                                    }
                                    ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                                    // A negative size means the extractor has no more samples, so
                                    // the buffer is queued with the end-of-stream flag and no more
                                    // input is read until a seek clears inputDone.
                                    if (sampleSize < 0) {
                                        codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                        inputDone = true;
                                    } else {
                                        // getSampleTime can be -1, so the timestamp is clamped to
                                        // zero.
                                        codec.queueInputBuffer(inputIndex, 0, sampleSize, Math.max(sampleTime, 0L), 0);
                                        extractor.advance();
                                    }
                                }
                            }
                            int outputIndex = codec.dequeueOutputBuffer(info, 5000L);
                            if (outputIndex >= 0) {
                                if (info.size > 0) {
                                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                                    int size = info.size;
                                    // The decoded bytes are copied out from info.offset so the
                                    // codec buffer can be released right after.
                                    byte[] decoded = new byte[size];
                                    ((Buffer) outputBuffer).position(info.offset);
                                    outputBuffer.get(decoded);
                                    int written;
                                    // Writes block in stream mode; the loop goes round until the
                                    // chunk is fully written, and it gives up early on a stop, a
                                    // new seek, or a zero or negative (error) return.
                                    for (int offset = 0; offset < size && !player.stopped && player.pendingSeekUs < 0L; offset += written) {
                                        written = track.write(decoded, offset, size - offset);
                                        if (written <= 0) {
                                            break;
                                        }
                                    }
                                    // Counts frames, not bytes: 4096 bytes of stereo at 4 bytes
                                    // per frame adds 1024. The end-of-stream wait compares the
                                    // playback head against this count.
                                    framesWritten += (long) (size / frameSize);
                                }
                                // No surface was configured, so the buffer is released without
                                // rendering.
                                codec.releaseOutputBuffer(outputIndex, false);
                                if ((info.flags & 4) != 0) {
                                    // End of stream: let the track play out what was written
                                    while (!player.stopped && player.pendingSeekUs < 0L
                                            && track.getPlaybackHeadPosition() < framesWritten) {
                                        // Position in milliseconds: after a seek to 30,000,000 µs
                                        // (base 30,000), a head of 44,100 frames at 44,100 Hz
                                        // gives 30,000 + 1,000 = 31,000.
                                        player.positionSeconds = (int) (basePositionMs + track.getPlaybackHeadPosition() * 1000L / sampleRate);
                                        Thread.sleep(20L);
                                    }
                                    // A seek during the drain skips completion and loops back to
                                    // apply it; otherwise, unless stopped, the position is pinned
                                    // to the duration, playing is cleared and onComplete fires
                                    // once before the loop ends.
                                    if (player.pendingSeekUs < 0L) {
                                        if (!player.stopped) {
                                            player.playing = false;
                                            player.positionSeconds = player.durationMs;
                                            player.listener.onComplete();
                                        }
                                        break;
                                    }
                                    continue;
                                }
                            }
                            // Refreshed on each pass so readers of positionSeconds follow the
                            // playback head.
                            player.positionSeconds = (int) (basePositionMs + track.getPlaybackHeadPosition() * 1000L / sampleRate);
                        }
                    }
                } catch (Exception e) {
                    // Any failure ends playback; the false reply is sent only if no reply went out
                    // yet, so a caller already told true is not answered twice.
                    player.playing = false;
                    if (!replied) {
                        startCompleter.complete(Boolean.FALSE);
                    }
                } finally {
                    // Each release step has its own try, so one failing call does not skip the
                    // rest of the cleanup.
                    try {
                        if (codec != null) {
                            codec.stop();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (codec != null) {
                            codec.release();
                        }
                    } catch (Exception ignored) {
                    }
                    if (track != null) {
                        try {
                            track.stop();
                        } catch (Exception ignored) {
                        }
                    }
                    if (track != null) {
                        try {
                            track.release();
                        } catch (Exception ignored) {
                        }
                    }
                    player.audioTrack = null;
                    try {
                        extractor.release();
                    } catch (Exception ignored) {
                    }
                    // Closed last, after everything reading from it has been released.
                    player.source.close();
                }
                return;
            }
            case 3:
                // Exceptions from the warning are swallowed, and finish() runs in finally so the
                // broadcast is ended whether or not the warning succeeded.
                Context context = (Context) first;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) second;
                try {
                    HabitsWarner.showWarning(context);
                } catch (Exception ignored) {
                } finally {
                    pendingResult.finish();
                }
                return;
            case 4:
                Function2 action = (Function2) first;
                Listener listener = (Listener) second;
                // Calls the two-argument function with the listener and Unit as its arguments,
                // discarding the return value.
                action.invoke(listener, Unit.INSTANCE);
                return;
            case 5:
                CancellationSignal cancellationSignal = (CancellationSignal) first;
                LocationReply cancelCompleter = (LocationReply) second;
                // Cancels first, then delivers null as the reply.
                cancellationSignal.cancel();
                cancelCompleter.deliver(null);
                return;
            case 6:
                SollarexPlatformHandler platformHandler = (SollarexPlatformHandler) first;
                ResultCallback contactsResult = (ResultCallback) second;
                ArrayList contacts = null;
                try {
                    // The query runs on the current thread; if it throws, contacts stays null, and
                    // the result goes to the UI thread as branch 7.
                    contacts = platformHandler.queryContacts();
                } catch (Exception ignored) {
                }
                platformHandler.activity.runOnUiThread(new DispatchRunnable(contacts, 7, contactsResult));
                return;
            case 7:
                List contactList = (List) first;
                ResultCallback listResult = (ResultCallback) second;
                // A null list, as left when the query threw, becomes a "read_failed" error with no
                // message or details; otherwise the list is sent as success.
                if (contactList == null) {
                    listResult.error("read_failed", null, null);
                    return;
                } else {
                    listResult.success(contactList);
                    return;
                }
            case 8:
                ResultCallback valueResult = (ResultCallback) first;
                Object payload = second;
                // Passes the payload, which may be null, straight to success.
                valueResult.success(payload);
                return;
            case 9:
                ResultCallback taskResultSink = (ResultCallback) first;
                ArrayList results = (ArrayList) second;
                // Sends the whole list as one success value.
                taskResultSink.success(results);
                return;
            case 10:
                MediaChannelHandler mediaChannelHandler = (MediaChannelHandler) first;
                String path = (String) second;
                Map<String, String> pathArgs = Collections.singletonMap("path", path);
                // Notifies the channel with the finished path as {"path": path} and asks for no
                // reply.
                mediaChannelHandler.channel.invokeMethod("playDone", pathArgs, null);
                return;
            case 11:
                SollarexPlatformHandler callHandler = (SollarexPlatformHandler) first;
                Map pushData = (Map) second;
                // Sends the push data map as-is under "onCallPush", with no reply callback.
                callHandler.channel.invokeMethod("onCallPush", pushData, null);
                return;
            case 12:
                SpeechRecognitionManager manager = (SpeechRecognitionManager) first;
                AudioRecord audioRecord = (AudioRecord) second;
                // 320 16-bit samples fill exactly the 640-byte little-endian buffer used to hand
                // PCM on.
                short[] samples = new short[320];
                ByteBuffer pcmBuffer = ByteBuffer.allocate(640).order(ByteOrder.LITTLE_ENDIAN);
                int chunkIndex = 0;
                // The loop runs only while listening and while this AudioRecord is still the
                // manager's current one; swapping in a new record ends the old loop.
                while (manager.listening && manager.audioRecord == audioRecord) {
                    int read = audioRecord.read(samples, 0, 320);
                    if (read > 0) {
                        ((Buffer) pcmBuffer).clear();
                        double sumSquares = 0.0d;
                        for (int i = 0; i < read; i++) {
                            short s = samples[i];
                            // Products of two shorts fit in an int (at most 1,073,741,824), and
                            // the sum is kept as a double.
                            sumSquares += s * s;
                            pcmBuffer.putShort(s);
                        }
                        int nextIndex = chunkIndex + 1;
                        // Level updates go out for every second chunk only
                        if (chunkIndex % 2 == 0) {
                            // RMS relative to full scale in dB, shifted by 60 and divided by 50
                            // before normalize; an RMS of 3276.8 gives 0.1, -20 dB, then 40/50 =
                            // 0.8. The 1e-9 keeps silence finite: log10 gives -9, -180 dB, then
                            // -2.4.
                            double level = NumberUtils.normalize(((Math.log10((Math.sqrt(sumSquares / read) / 32768.0d) + 1.0E-9d) * 20.0d) + 60.0d) / 50.0d);
                            manager.handler.post(new SoundLevelTask(manager, level));
                        }
                        // With sendPcm the chunk is only emitted; otherwise it goes to the output
                        // stream when one is set (write errors ignored), and is also emitted when
                        // pcmOutput is set.
                        if (manager.sendPcm) {
                            byte[] pcmBytes = pcmBuffer.array();
                            manager.emitPcm(read * 2, pcmBytes);
                        } else {
                            try {
                                OutputStream outputStream = manager.outputStream;
                                if (outputStream != null) {
                                    outputStream.write(pcmBuffer.array(), 0, read * 2);
                                }
                            } catch (Exception ignored) {
                            }
                            if (manager.pcmOutput) {
                                byte[] savedBytes = pcmBuffer.array();
                                manager.emitPcm(read * 2, savedBytes);
                            }
                        }
                        chunkIndex = nextIndex;
                    }
                }
                return;
            case 13:
                SpeechRecognitionManager recognitionManager = (SpeechRecognitionManager) first;
                SpeechRecognizer speechRecognizer = (SpeechRecognizer) second;
                // Stops only if still listening with the same recognizer this task was posted for,
                // so a stale task does nothing to a newer session.
                if (recognitionManager.listening && recognitionManager.recognizer == speechRecognizer) {
                    recognitionManager.stopRecognizer();
                    return;
                }
                return;
            case 14:
                SpeechRecognitionManager pcmManager = (SpeechRecognitionManager) first;
                PcmChunk pcmChunk = (PcmChunk) second;
                // The chunk is forwarded only while listening with a PCM mode on and an event sink
                // attached; otherwise it is dropped.
                if (pcmManager.listening && (pcmManager.sendPcm || pcmManager.pcmOutput)) {
                    EventSink eventSink = pcmManager.eventSink;
                    if (eventSink != null) {
                        Map<String, byte[]> pcmArgs = Collections.singletonMap("pcm", pcmChunk.data);
                        eventSink.success(pcmArgs);
                        return;
                    }
                    return;
                }
                return;
            case 15:
                ((EventNotifier) first).sendEvent((String) second, "end");
                return;
            case 16:
                HealthTokenReader tokenReader = (HealthTokenReader) first;
                HealthSdkBinder healthSdkBinder = (HealthSdkBinder) second;
                try {
                    // Reads the stored token from private preferences; a missing one is sent as an
                    // empty string.
                    String token = tokenReader.context.getSharedPreferences("PermissionTokenManager.healthdata", 0).getString("token", null);
                    if (token == null) {
                        token = "";
                    }
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.IGetPermissionTokenCallback");
                        parcel.writeString(token);
                        // One-way call with code 1 and no reply parcel; the parcel is recycled in
                        // finally whether the transact succeeds or throws.
                        healthSdkBinder.remote.transact(1, parcel, null, 1);
                        return;
                    } finally {
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    // Only RemoteException is caught and logged; other exceptions propagate to the
                    // caller of run().
                    Log.e("rq0", "HealthDataSdkService#getPermissionToken failed: " + e.getMessage());
                    return;
                }
            case 17:
                Releasable releasable = (Releasable) first;
                Releasable secondReleasable = (Releasable) second;
                // The first releasable is required; the second is optional and released after it.
                releasable.release();
                if (secondReleasable != null) {
                    secondReleasable.release();
                    return;
                }
                return;
            case 18:
                TokenSource tokenSource = (TokenSource) first;
                TaskCompletionSource tokenCompleter = (TaskCompletionSource) second;
                try {
                    // Same pattern as branch 0: the task completes with the fetched token or with
                    // the exception the fetch threw.
                    tokenCompleter.complete(tokenSource.fetchToken());
                    return;
                } catch (Exception e) {
                    tokenCompleter.completeWithError(e);
                    return;
                }
            case 19:
                JobService service = (JobInfoSchedulerService) first;
                JobParameters jobParameters = (JobParameters) second;
                int serviceConstant = JobInfoSchedulerService.T;
                // Reports the job done without asking for it to be rescheduled.
                service.jobFinished(jobParameters, false);
                return;
            case 20:
                ChannelHolder channelHolder = (ChannelHolder) first;
                EventPayload eventPayload = (EventPayload) second;
                ResultRouter eventChannel = channelHolder.channel;
                // The value is routed only when a channel is present; otherwise the event is
                // dropped.
                if (eventChannel != null) {
                    eventChannel.route(eventPayload.value);
                    return;
                }
                return;
            case 21:
                SelectionState selectionState = (SelectionState) first;
                EventContext eventContext = (EventContext) second;
                Set selectedEntries = new HashSet<>();
                if (selectionState != null) {
                    selectedEntries.addAll((LinkedHashSet) selectionState.entries);
                }
                Objects.requireNonNull((CallbackRegistry) eventContext.handler);
                return;
            case 22:
                ResultCallback recordingResult = (ResultCallback) first;
                Throwable error = (Throwable) second;
                // Reports the failure under the code "stopLocalRecording" with the throwable's
                // message, which may be null.
                recordingResult.error("stopLocalRecording", error.getMessage(), null);
                return;
            case 23:
                MediaRecorderImpl.a((MediaRecorderImpl) first, (Runnable) second);
                return;
            case 24:
                StateUpdate update = (StateUpdate) first;
                ((UpdateConsumer) second).accept(update);
                return;
            case 25:
                Surface surface = (Surface) first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) second;
                // The surface is released before the texture it was built on.
                surface.release();
                surfaceTexture.release();
                return;
            case 26:
                Future future = (PendingFuture) first;
                FailureCallback failureCallback = (FailureCallback) second;
                try {
                    // Blocks until the future finishes; a normal result does nothing, while any
                    // exception, from a failed computation or an interrupt, calls onFailure.
                    future.get();
                    return;
                } catch (Exception e) {
                    failureCallback.onFailure();
                    return;
                }
            case 27:
                MobileScannerHandler scannerHandler = (MobileScannerHandler) first;
                List barcodes = (List) second;
                // A pending result gets the barcodes once as {"name": "barcode", "data": list},
                // then is cleared so a later event cannot answer it again; with none pending the
                // list is dropped.
                ResultImpl barcodeResult = scannerHandler.pendingResult;
                if (barcodeResult != null) {
                    barcodeResult.success(MapUtils.mapOf(new KeyValuePair("name", "barcode"), new KeyValuePair("data", barcodes)));
                }
                scannerHandler.pendingResult = null;
                return;
            case 28:
                MobileScannerHandler errorHandler = (MobileScannerHandler) first;
                String errorMessage = (String) second;
                // Same one-shot reply as branch 27, sent as an error with the given message.
                ResultImpl errorResult = errorHandler.pendingResult;
                if (errorResult != null) {
                    errorResult.error("MOBILE_SCANNER_BARCODE_ERROR", errorMessage, null);
                }
                errorHandler.pendingResult = null;
                return;
            default: {
                // Builds the camera start reply: eight entries in this order, with width and
                // height nested in their own map under "size", sent as one success map.
                ResultCallback startResult = (ResultCallback) first;
                KeyValuePair[] entries = new KeyValuePair[8];
                KeyValuePair[] sizeEntries = new KeyValuePair[2];
                ScannerStartInfo startInfo = (ScannerStartInfo) second;
                Long textureId = startInfo.textureId;
                KeyValuePair textureEntry = new KeyValuePair("textureId", textureId);
                Double width = startInfo.width;
                sizeEntries[0] = new KeyValuePair("width", width);
                Double height = startInfo.height;
                sizeEntries[1] = new KeyValuePair("height", height);
                entries[0] = textureEntry;
                Map size = MapUtils.mapOf(sizeEntries);
                entries[1] = new KeyValuePair("size", size);
                String naturalDeviceOrientation = startInfo.naturalDeviceOrientation;
                entries[2] = new KeyValuePair("naturalDeviceOrientation", naturalDeviceOrientation);
                Boolean handlesCropAndRotation = startInfo.handlesCropAndRotation;
                entries[3] = new KeyValuePair("handlesCropAndRotation", handlesCropAndRotation);
                Integer sensorOrientation = startInfo.sensorOrientation;
                entries[4] = new KeyValuePair("sensorOrientation", sensorOrientation);
                Integer currentTorchState = startInfo.currentTorchState;
                entries[5] = new KeyValuePair("currentTorchState", currentTorchState);
                Integer numberOfCameras = startInfo.numberOfCameras;
                entries[6] = new KeyValuePair("numberOfCameras", numberOfCameras);
                Integer cameraDirection = startInfo.cameraDirection;
                entries[7] = new KeyValuePair("cameraDirection", cameraDirection);
                startResult.success(MapUtils.mapOf(entries));
                return;
            }
        }
    }
}
