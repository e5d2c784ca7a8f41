/*
 * Routes many unrelated callbacks through one class. Each instance pairs an integer kind with a
 * target object. Each interface method casts the target to the type it needs and, where several
 * uses share a method, switches on kind. onMethodCall answers method-call requests by name: TTS
 * mode, location, contacts, usage and health data, model downloads, speech recognition, call
 * control, assistant status, device info and sound cues. Other methods cover camera-frame barcode
 * scanning, camera shutdown, log upload over HTTP, log database reset, key-event replies and
 * committing IME content. A kind paired with a target of the wrong type fails with a
 * ClassCastException at the cast.
 */
package unnamed;

import android.app.role.RoleManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Image;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;

import ru.sollarex.calls.SecretaryTtsPlugin;
import ru.sollarex.sollarex.MainActivity;
import ru.sollarex.sollarex.download.ModelDownloadService;

/**
 * One instance serves one role, fixed by kind when it is built, and only the methods whose cast
 * matches its target work for it. The kinds used in this code are 0, 1 and a default in shutdown;
 * 5, 22 and a default in forward; 6 to 13, 20 and a default in onMethodCall; and 14 and a default
 * in processImage.
 */
public final class MultiChannelHandler implements CompleterAttacher, TransactionWork, EventObserver, MethodCallHandler, FutureMapper, VoidMapper, FrameAnalyzer, FailureListener, CompletionListener, RequestSender, ZoomSuggestionOptions.ZoomCallback, ContentCommitListener {
    /**
     * Picks the branch in forward, onMethodCall, processImage and shutdown; the methods without a
     * switch ignore it. It is set once in the constructor and never changed.
     */
    public final int kind;
    /**
     * The object every method delegates to. Its runtime type must match what the chosen kind's
     * branch casts it to, or the cast throws ClassCastException.
     */
    public final Object target;

    /**
     * Nothing is checked here, so pairing kind and target correctly is up to the caller, as
     * processImage does with kind 22 and shutdown does with kind 1.
     */
    public MultiChannelHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }


    @Override
    public Object resetLogState() {
        // Both statements run in one transaction, so the dropped-event rows and the upload
        // timestamp change together. If either throws, setTransactionSuccessful is skipped and
        // endTransaction in the finally block rolls both back. The method returns null as the
        // transaction work's result.
        EventStore store = ((StoreProvider) target).store;
        SQLiteDatabase readableDatabase = store.getDatabase();
        readableDatabase.beginTransaction();
        try {
            readableDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
            // The clock reading is joined into the SQL text as a plain number; for example, a
            // reading of 12345 yields SET last_metrics_upload_ms=12345.
            readableDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
            readableDatabase.setTransactionSuccessful();
            return null;
        } finally {
            readableDatabase.endTransaction();
        }
    }

    @Override
    public void onEvent(QueuedEvent event) {
        EventRelay inner = (EventRelay) target;
        // The counter is raised while holding the relay's lock, but handle runs after the lock is
        // released, so a slow handler does not hold up other threads waiting on that lock.
        synchronized (inner.lock) {
            inner.pendingCount++;
        }
        inner.handle(event);
    }

    @Override
    public void forward(Object obj) {
        // Kind 22 wraps a scan success handler (see processImage) and kind 5 an IndexedFunction;
        // every other kind expects a Function1.
        switch (kind) {
            case 22:
                ((ScanSuccessHandler) target).invoke(obj);
                break;
            case 5:
                ((IndexedFunction) target).invoke(obj);
                break;
            // Any kind other than 5 or 22 ends up here, including kinds meant for other methods,
            // so the cast alone decides whether the target fits.
            default:
                ((Function1) target).invoke(obj);
                break;
        }
    }

    /**
     * Serves the speech methods for kind 11 against a SpeechRecognitionManager. In start, most
     * recognition failures go out as error strings through manager.sendError while the call itself
     * still answers success(null). capabilities, transcribeFile and downloadLanguage answer
     * through methodResult directly, in some cases asynchronously. Unknown method names fall
     * through to notImplemented.
     */
    private void handleSpeechCall(MethodCall methodCall, ResultCallback methodResult) {
        SpeechRecognitionManager manager = (SpeechRecognitionManager) target;
        switch (methodCall.methodName) {
            case "capabilities": {
                String requested = (String) methodCall.getArgument("locale");
                // A missing locale defaults to ru-RU, the same default that start, transcribeFile
                // and downloadLanguage use.
                String str = requested == null ? "ru-RU" : requested;
                // A per-locale cache of support results. Only an explicit Boolean.FALSE counts as
                // unsupported, so a locale with no entry is treated as possibly supported.
                LinkedHashMap languageCapabilities = manager.languageSupport;
                KeyValuePair[] basePairs = new KeyValuePair[2];
                HostActivity activity = manager.activity;
                Boolean network = SpeechRecognizer.isRecognitionAvailable(activity);
                basePairs[0] = new KeyValuePair("network", network);
                Boolean permission = manager.hasPermission();
                basePairs[1] = new KeyValuePair("permission", permission);
                // The base answer holds network availability and microphone permission; whichever
                // path replies merges the on-device keys into it.
                Map c = MapUtils.mapOf(basePairs);
                int sdk = Build.VERSION.SDK_INT;
                // On-device availability is queried only on API 31 and later, and the precise
                // support check below also needs API 33.
                boolean z = sdk >= 31 && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity);
                if (z && sdk >= 33) {
                    // Only the language part of the tag is kept, lowercased; for example, "ru-RU"
                    // gives "ru".
                    String language = StringUtils.substringBefore(str, '-').toLowerCase(Locale.ROOT);
                    language.getClass();
                    SpeechRecognizer recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                    recognizer.getClass();
                    CompletionFlag done = new CompletionFlag();
                    try {
                        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH")
                                .putExtra("android.speech.extra.LANGUAGE", str);
                        Executor executor = activity.getMainExecutor();
                        // The support callback and the 1500 ms timeout posted next get the same
                        // CompletionFlag, recognizer, result and base map, so either one can
                        // produce the reply. The method itself returns without answering.
                        SupportCheckCallback callback = new SupportCheckCallback(language, done, manager, str, recognizer, methodResult, c);
                        recognizer.checkRecognitionSupport(intent, executor, callback);
                        manager.handler.postDelayed(new SupportCheckTimeout(manager, str, done, recognizer, methodResult, c, 1), 1500L);
                        return;
                    } catch (Exception e) {
                        boolean supported = !StringEquality.equal(languageCapabilities.get(str), Boolean.FALSE);
                        SpeechRecognitionManager.reportCapabilities(done, manager, str, recognizer, methodResult, c, supported, false);
                        return;
                    }
                }
                // Used below API 33 or when no on-device service exists. on_device is true only if
                // on-device recognition is available and the cache does not mark the locale FALSE,
                // and can_download is always false here. For example, API 32 with on-device
                // available and no cache entry gives on_device true.
                boolean booleanValue = z && !StringEquality.equal(languageCapabilities.get(str), Boolean.FALSE);
                KeyValuePair[] pairs = new KeyValuePair[2];
                pairs[0] = new KeyValuePair("on_device", Boolean.valueOf(booleanValue));
                pairs[1] = new KeyValuePair("can_download", Boolean.FALSE);
                LinkedHashMap merged = MapUtils.merge(c, MapUtils.mapOf(pairs));
                methodResult.success(merged);
                return;
            }
            case "pcmEnd": {
                // The session number current at call time is captured and handed to the task along
                // with methodResult; the task, not this method, answers.
                int session = manager.pcmSession;
                manager.pcmExecutor.execute(new PcmEndTask(manager, session, methodResult));
                return;
            }
            case "pcmPlay": {
                byte[] pcm = (byte[]) methodCall.getArgument("pcm");
                // Missing audio becomes an empty array and a missing rate becomes 22050. The call
                // is answered right after queuing and PcmPlayTask never receives methodResult, so
                // playback problems cannot change this reply.
                byte[] a3 = pcm == null ? new byte[0] : pcm;
                Integer a4 = (Integer) methodCall.getArgument("rate");
                int rate = a4 != null ? a4.intValue() : 22050;
                int session = manager.pcmSession;
                manager.pcmExecutor.execute(new PcmPlayTask(session, manager, rate, a3));
                methodResult.success(null);
                return;
            }
            case "pcmStop":
                manager.stopPcm();
                methodResult.success(null);
                return;
            case "stop": {
                // Capture stops and the live recognizer is only told to stop listening; it is
                // kept, unlike in start, which destroys it.
                manager.stopCapture();
                SpeechRecognizer speechRecognizer4 = manager.recognizer;
                if (speechRecognizer4 != null) {
                    speechRecognizer4.stopListening();
                }
                methodResult.success(null);
                return;
            }
            case "start": {
                // start has three modes chosen by its arguments. Raw streams microphone PCM
                // without a recognizer, dialog hands off to startDialog, and the plain mode drives
                // a SpeechRecognizer. on_device_only defaults to true.
                String locale = (String) methodCall.getArgument("locale");
                if (locale == null) {
                    locale = "ru-RU";
                }
                Boolean onDeviceOnlyArg = (Boolean) methodCall.getArgument("on_device_only");
                boolean onDeviceOnly = onDeviceOnlyArg != null ? onDeviceOnlyArg : true;
                Object raw = methodCall.getArgument("raw");
                // Only Boolean.TRUE selects raw mode; a missing or non-boolean raw argument falls
                // through to the dialog check.
                if (StringEquality.equal(raw, Boolean.TRUE)) {
                    Boolean a6 = (Boolean) methodCall.getArgument("echo_cancel");
                    boolean echoCancel = a6 != null ? a6.booleanValue() : true;
                    if (!manager.hasPermission()) {
                        manager.sendError("no_permission");
                    } else {
                        // Any earlier capture and recognizer are torn down first, so a second
                        // start replaces the first instead of running beside it.
                        manager.stopCapture();
                        SpeechRecognizer speechRecognizer = manager.recognizer;
                        if (speechRecognizer != null) {
                            speechRecognizer.destroy();
                        }
                        manager.recognizer = null;
                        // Raw mode forwards PCM, and it clears both the PCM output flag and the
                        // AEC flag.
                        manager.listening = true;
                        manager.sendPcm = true;
                        manager.pcmOutput = false;
                        manager.aecEnabled = false;
                        // Locking on the buffer object keeps the reset from interleaving with any
                        // other block that synchronizes on the same buffer.
                        synchronized (manager.pcmBuffer) {
                            manager.pcmBuffer.reset();
                        }
                        // If recording cannot start, capture is stopped again and "busy" is
                        // reported, and nothing is sent on the event sink.
                        if (!manager.startRecording()) {
                            manager.stopCapture();
                            manager.sendError("busy");
                        } else {
                            EventSink sink = manager.eventSink;
                            if (sink != null) {
                                // The sink gets {aec: true} only when echo cancellation was
                                // requested and an echo canceler exists and is enabled; otherwise
                                // it gets {aec: false}. No message is sent when no sink is
                                // attached.
                                boolean aec = false;
                                if (echoCancel) {
                                    AudioEffect canceler = manager.echoCanceler;
                                    if (canceler != null && canceler.getEnabled()) {
                                        aec = true;
                                    }
                                }
                                Map map = Collections.singletonMap("aec", aec);
                                map.getClass();
                                sink.success(map);
                            }
                        }
                    }
                } else if (StringEquality.equal(methodCall.getArgument("dialog"), Boolean.TRUE)) {
                    // In dialog mode, pcm is read as a boolean that turns on PCM output, unlike
                    // pcmPlay, where the same key carries bytes.
                    manager.pcmOutput = StringEquality.equal(methodCall.getArgument("pcm"), Boolean.TRUE);
                    Boolean a7 = (Boolean) methodCall.getArgument("echo_cancel");
                    boolean echoCancel = a7 != null ? a7.booleanValue() : true;
                    if (!manager.hasPermission()) {
                        manager.sendError("no_permission");
                    } else {
                        // k says whether the locale can be recognized on device. Dialog refuses to
                        // start when on-device is unavailable and either on-device-only was
                        // requested or no recognition service exists. The error is no_language if
                        // the cache marks the locale FALSE, and not_available otherwise.
                        boolean k = manager.canRecognizeOnDevice(locale);
                        if (!k && (onDeviceOnly || !SpeechRecognizer.isRecognitionAvailable(manager.activity))) {
                            manager.sendError(StringEquality.equal(manager.languageSupport.get(locale), Boolean.FALSE) ? "no_language" : "not_available");
                        } else {
                            manager.onDeviceOnly = onDeviceOnly;
                            manager.stopCapture();
                            SpeechRecognizer speechRecognizer = manager.recognizer;
                            if (speechRecognizer != null) {
                                speechRecognizer.destroy();
                            }
                            manager.recognizer = null;
                            manager.listening = true;
                            manager.dialogLocale = locale;
                            manager.onDevice = k;
                            manager.receivedResult = false;
                            // Recording runs only on API 33 and later, and aecEnabled mirrors
                            // whether it started, so below API 33 the sink always gets aec false.
                            boolean recording = Build.VERSION.SDK_INT >= 33 && manager.startRecording();
                            manager.aecEnabled = recording;
                            EventSink sink = manager.eventSink;
                            if (sink != null) {
                                boolean aec = false;
                                if (recording && echoCancel) {
                                    AudioEffect canceler = manager.echoCanceler;
                                    if (canceler != null && canceler.getEnabled()) {
                                        aec = true;
                                    }
                                }
                                Map map = Collections.singletonMap("aec", aec);
                                map.getClass();
                                sink.success(map);
                            }
                            // startDialog runs last, after every dialog field above is set and the
                            // aec message has been sent.
                            manager.startDialog();
                        }
                    }
                } else {
                    // Plain mode stops capture before the permission check, so even a refused
                    // start ends an earlier session.
                    manager.stopCapture();
                    Context context2 = manager.activity;
                    if (!manager.hasPermission()) {
                        manager.sendError("no_permission");
                    } else {
                        SpeechRecognizer speechRecognizer2 = manager.recognizer;
                        if (speechRecognizer2 != null) {
                            speechRecognizer2.destroy();
                        }
                        SpeechRecognizer createdRecognizer;
                        // The on-device recognizer is preferred. Without it, on_device_only makes
                        // the method report no_language or not_available and answer early.
                        // Otherwise the default recognizer is created.
                        if (manager.canRecognizeOnDevice(locale)) {
                            createdRecognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context2);
                        } else {
                            if (onDeviceOnly) {
                                manager.sendError(StringEquality.equal(manager.languageSupport.get(locale), Boolean.FALSE) ? "no_language" : "not_available");
                                methodResult.success(null);
                                return;
                            }
                            createdRecognizer = SpeechRecognizer.createSpeechRecognizer(context2);
                        }
                        manager.recognizer = createdRecognizer;
                        createdRecognizer.getClass();
                        createdRecognizer.setRecognitionListener(new LiveRecognitionListener(manager, locale));
                        SpeechRecognizer speechRecognizer3 = manager.recognizer;
                        speechRecognizer3.getClass();
                        // PREFER_OFFLINE follows on_device_only, and partial results are requested
                        // so the listener can also receive interim hypotheses.
                        speechRecognizer3.startListening(new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.LANGUAGE", locale).putExtra("android.speech.extra.PARTIAL_RESULTS", true).putExtra("android.speech.extra.PREFER_OFFLINE", onDeviceOnly));
                    }
                }
                // All three modes reach this line whatever happened above, so failures in start
                // travel only through sendError.
                methodResult.success(null);
                return;
            }
            case "transcribeFile": {
                String path = (String) methodCall.getArgument("path");
                if (path == null) {
                    // A missing path becomes an empty string and is passed on unchanged; no
                    // existence check is made here.
                    path = "";
                }
                String requested = (String) methodCall.getArgument("locale");
                String locale = requested == null ? "ru-RU" : requested;
                Context context = manager.activity;
                // Feeding audio from a descriptor through these recognizer extras needs API 33, so
                // older devices get not_available with the message "android < 13".
                if (Build.VERSION.SDK_INT < 33) {
                    methodResult.error("not_available", "android < 13", null);
                    return;
                }
                // The on-device recognizer is used when it is available and the locale is not
                // cached as unsupported; otherwise the default one is used. If neither exists, the
                // call fails with not_available.
                boolean onDevice = SpeechRecognizer.isOnDeviceRecognitionAvailable(context) && !StringEquality.equal(manager.languageSupport.get(locale), Boolean.FALSE);
                if (!onDevice && !SpeechRecognizer.isRecognitionAvailable(context)) {
                    methodResult.error("not_available", "", null);
                    return;
                }
                ParcelFileDescriptor[] parcelFileDescriptorArr;
                try {
                    // createPipe returns the read end at index 0 and the write end at index 1, and
                    // the read end becomes the recognizer's audio source below. A failure here
                    // answers "busy" with the exception message.
                    parcelFileDescriptorArr = ParcelFileDescriptor.createPipe();
                } catch (Exception e2) {
                    methodResult.error("busy", e2.getMessage(), null);
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // The result list, the done flag, the pipe and methodResult are shared by the file
                // listener and the writer thread, so one of them answers, not this method.
                ArrayList arrayList = new ArrayList<>();
                CompletionFlag done = new CompletionFlag();
                // Any earlier file recognizer is destroyed before the new one replaces it, so the
                // manager keeps at most one file recognizer.
                SpeechRecognizer speechRecognizer5 = manager.fileRecognizer;
                if (speechRecognizer5 != null) {
                    speechRecognizer5.destroy();
                }
                SpeechRecognizer speechRecognizer6 = onDevice ? SpeechRecognizer.createOnDeviceSpeechRecognizer(context) : SpeechRecognizer.createSpeechRecognizer(context);
                manager.fileRecognizer = speechRecognizer6;
                speechRecognizer6.getClass();
                speechRecognizer6.setRecognitionListener(new FileRecognitionListener(methodResult, manager, done, locale, arrayList, parcelFileDescriptorArr));
                SpeechRecognizer speechRecognizer7 = manager.fileRecognizer;
                speechRecognizer7.getClass();
                // The stream is declared as 16000 Hz, one channel, encoding constant 2, in a
                // segmented session, and the bytes written into the pipe are read in this format.
                speechRecognizer7.startListening(new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.LANGUAGE", locale).putExtra("android.speech.extra.PREFER_OFFLINE", onDevice).putExtra("android.speech.extra.AUDIO_SOURCE", parcelFileDescriptorArr[0]).putExtra("android.speech.extra.AUDIO_SOURCE_ENCODING", 2).putExtra("android.speech.extra.AUDIO_SOURCE_SAMPLING_RATE", 16000).putExtra("android.speech.extra.AUDIO_SOURCE_CHANNEL_COUNT", 1).putExtra("android.speech.extra.SEGMENTED_SESSION", "android.speech.extra.AUDIO_SOURCE"));
                // Feeds the audio file into the recognizer through the pipe on a worker thread
                new Thread(new FilePipeWriter(parcelFileDescriptorArr, handler, manager, path, done, arrayList, methodResult, 0)).start();
                return;
            }
            case "requestPermission":
                if (manager.hasPermission()) {
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                // The permission dialog is shown, but its outcome is not reported here: the call
                // answers false at once, and the caller must check again later.
                manager.activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 7301);
                methodResult.success(Boolean.FALSE);
                return;
            case "downloadLanguage": {
                String locale = (String) methodCall.getArgument("locale");
                if (locale == null) {
                    locale = "ru-RU";
                }
                Context context = manager.activity;
                boolean triggered = false;
                // A download is attempted only on API 33 and later with on-device recognition
                // available. Otherwise, or if any step throws, the reply is false.
                if (Build.VERSION.SDK_INT >= 33 && SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) {
                    try {
                        SpeechRecognizer createOnDeviceSpeechRecognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(context);
                        createOnDeviceSpeechRecognizer.getClass();
                        createOnDeviceSpeechRecognizer.triggerModelDownload(new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE", locale));
                        // The temporary recognizer is kept for 3000 ms after the download is
                        // triggered and then handed to RecognizerRelease, instead of being dropped
                        // right away.
                        manager.handler.postDelayed(new RecognizerRelease(createOnDeviceSpeechRecognizer, 0), 3000L);
                        // Removing the cached entry makes later capabilities and start calls treat
                        // the locale as unknown rather than unsupported.
                        manager.languageSupport.remove(locale);
                        triggered = true;
                    } catch (Exception e) {
                    }
                }
                methodResult.success(Boolean.valueOf(triggered));
                return;
            }
            default:
                break;
        }
        methodResult.notImplemented();
    }


    /**
     * Each kind handles one group of method names against its own target. Each branch either
     * answers methodResult or hands it to an object that answers later, and unknown names get
     * notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, ResultCallback methodResult) {
        switch (kind) {
            case 6: {
                SecretaryTtsPlugin plugin = (SecretaryTtsPlugin) target;
                if (!"set".equals(methodCall.methodName)) {
                    methodResult.notImplemented();
                } else {
                    String str = (String) methodCall.getArgument("mode");
                    // A missing mode falls back to "normal". applyScreenState is called after the
                    // new mode is stored, so it sees the new value.
                    plugin.mode = str == null ? "normal" : str;
                    plugin.applyScreenState();
                    methodResult.success(null);
                }
                return;
            }
            case 7: {
                ChildChannelHandler channel = (ChildChannelHandler) target;
                MainActivity activity = channel.activity;
                switch (methodCall.methodName) {
                    case "permission": {
                        Boolean b = channel.hasPermission();
                        methodResult.success(b);
                        return;
                    }
                    case "initialSos": {
                        // The SOS flag is given out once: it is returned and then cleared, so
                        // later calls see false.
                        Boolean valueOf = channel.initialSos;
                        methodResult.success(valueOf);
                        channel.initialSos = false;
                        return;
                    }
                    case "request": {
                        if (channel.hasPermission()) {
                            methodResult.success(Boolean.TRUE);
                            return;
                        }
                        // Only one permission request is tracked. An earlier caller still waiting
                        // is answered false before its callback is replaced, and the new callback
                        // is stored here, not answered.
                        ResultCallback pending = channel.pendingResult;
                        if (pending != null) {
                            pending.success(Boolean.FALSE);
                        }
                        channel.pendingResult = methodResult;
                        activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 7341);
                        return;
                    }
                    case "location": {
                        if (!channel.hasPermission()) {
                            methodResult.success(null);
                            return;
                        }
                        Object systemService = activity.getSystemService("location");
                        LocationManager locationManager = systemService instanceof LocationManager ? (LocationManager) systemService : null;
                        if (locationManager == null) {
                            methodResult.success(null);
                            return;
                        }
                        // Providers are checked in the order gps, network, fused, and a provider
                        // whose check throws counts as disabled.
                        Iterable providers = CollectionUtils.listOf(new String[]{"gps", "network", "fused"});
                        ArrayList enabledProviders = new ArrayList<>();
                        for (Object obj : providers) {
                            String provider = (String) obj;
                            boolean enabled;
                            try {
                                enabled = locationManager.isProviderEnabled(provider);
                            } catch (Throwable e) {
                                enabled = false;
                            }
                            if (enabled) {
                                enabledProviders.add(obj);
                            }
                        }
                        // The cached fix from each enabled provider is collected, and lookups that
                        // throw or return null are skipped.
                        ArrayList lastKnown = new ArrayList<>();
                        int size = enabledProviders.size();
                        for (int index = 0; index < size; index++) {
                            String provider = (String) enabledProviders.get(index);
                            Location location;
                            try {
                                location = locationManager.getLastKnownLocation(provider);
                            } catch (Throwable e) {
                                location = null;
                            }
                            if (location != null) {
                                lastKnown.add(location);
                            }
                        }
                        ArrayList recent = new ArrayList<>();
                        int recentSize = lastKnown.size();
                        for (int index = 0; index < recentSize; index++) {
                            Object obj2 = lastKnown.get(index);
                            // Only fixes younger than 600000 ms (10 minutes) are kept; for
                            // example, a fix 11 minutes old is dropped.
                            if (System.currentTimeMillis() - ((Location) obj2).getTime() < 600000L) {
                                recent.add(obj2);
                            }
                        }
                        // Picks the most accurate of the recent fixes
                        Iterator it = recent.iterator();
                        Object next;
                        if (!it.hasNext()) {
                            next = null;
                        } else {
                            next = it.next();
                            // A smaller accuracy radius means a tighter fix, so a later fix
                            // replaces the current one only when strictly smaller. For example, 20
                            // m followed by 5 m keeps the 5 m fix, and on a tie the first one seen
                            // stays.
                            if (it.hasNext()) {
                                float accuracy = ((Location) next).getAccuracy();
                                do {
                                    Object next2 = it.next();
                                    float accuracy2 = ((Location) next2).getAccuracy();
                                    if (Float.compare(accuracy, accuracy2) > 0) {
                                        next = next2;
                                        accuracy = accuracy2;
                                    }
                                } while (it.hasNext());
                            }
                        }
                        Location location2 = (Location) next;
                        // On API 30 and later a fresh fix is also requested. LocationReply gets
                        // the best cached fix along with the shared flag. A DispatchRunnable
                        // holding the cancellation signal and the reply is posted to run 15000 ms
                        // later.
                        if (Build.VERSION.SDK_INT >= 30 && !enabledProviders.isEmpty()) {
                            CompletionFlag done = new CompletionFlag();
                            Handler handler = new Handler(activity.getMainLooper());
                            CancellationSignal cancellationSignal = new CancellationSignal();
                            LocationReply reply = new LocationReply(done, methodResult, location2, channel);
                            handler.postDelayed(new DispatchRunnable(cancellationSignal, 5, reply), 15000L);
                            // fused is used when it is enabled; otherwise the first enabled
                            // provider in gps, network order.
                            String str4 = !enabledProviders.contains("fused") ? (String) CollectionUtils.first(enabledProviders) : "fused";
                            try {
                                locationManager.getCurrentLocation(str4, cancellationSignal, activity.getMainExecutor(), new LocationListenerAdapter(reply));
                                return;
                            } catch (Exception e) {
                                // If the request throws, the same reply object is used at once,
                                // with null as the fresh fix.
                                reply.deliver(null);
                                return;
                            }
                        }
                        // Below API 30, or with no enabled provider, the answer is the best cached
                        // fix as a map, or null when no recent fix exists.
                        Map map = location2 != null ? channel.toMap(location2) : null;
                        methodResult.success(map);
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            }
            case 8: {
                SollarexPlatformHandler contacts = (SollarexPlatformHandler) target;
                MainActivity activity = contacts.activity;
                switch (methodCall.methodName) {
                    case "request": {
                        // Permission is checked on each call, and a result of 0 from
                        // checkSelfPermission means granted.
                        if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
                            methodResult.success(Boolean.TRUE);
                            return;
                        }
                        // secondarySlot holds the waiting permission callback. As with location,
                        // an earlier one is answered false before it is replaced.
                        ResultCallback pending = (ResultCallback) contacts.secondarySlot;
                        if (pending != null) {
                            pending.success(Boolean.FALSE);
                        }
                        contacts.secondarySlot = methodResult;
                        activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 7311);
                        return;
                    }
                    case "list": {
                        // The contact list is built on the executor held in primarySlot, and the
                        // queued DispatchRunnable carries methodResult so it can answer.
                        if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
                            ((ExecutorService) contacts.primarySlot).execute(new DispatchRunnable(contacts, 6, methodResult));
                            return;
                        }
                        methodResult.error("no_permission", null, null);
                        return;
                    }
                    case "permission": {
                        Boolean granted = activity.checkSelfPermission("android.permission.READ_CONTACTS") == 0;
                        methodResult.success(granted);
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            }
            case 9: {
                SollarexPluginHandler host = (SollarexPluginHandler) target;
                // Every branch below runs inside one try, so a SecurityException from any of them
                // is answered as success(null) rather than as an error.
                MainActivity activity = (MainActivity) host.owner;
                try {
                    switch (methodCall.methodName) {
                        case "screenEvents": {
                            // from and to bound the period whose usage events are returned.
                            List e2 = HabitsWarner.getUsageEvents(activity, SollarexPluginHandler.toLongValue(methodCall.getArgument("from")), SollarexPluginHandler.toLongValue(methodCall.getArgument("to")));
                            methodResult.success(e2);
                            return;
                        }
                        case "healthSleep": {
                            // Health reads run through startInBackgroundThread, which receives
                            // methodResult, so the answer comes later. The trailing number picks
                            // the task variant: 0 for sleep and 1 for steps here, and 0 for
                            // authorization and 1 for the granted check further down.
                            HealthDataTask task = new HealthDataTask(host, methodCall, 0);
                            host.startInBackgroundThread(methodResult, task);
                            return;
                        }
                        case "healthSteps": {
                            HealthDataTask task = new HealthDataTask(host, methodCall, 1);
                            host.startInBackgroundThread(methodResult, task);
                            return;
                        }
                        case "healthInstall": {
                            HealthConnectHelper.openInstall(activity);
                            methodResult.success(null);
                            return;
                        }
                        case "caps": {
                            KeyValuePair usage = new KeyValuePair("usage", Boolean.TRUE);
                            Boolean usageAccessGranted = HabitsWarner.hasUsageStatsAccess(activity);
                            KeyValuePair usageAccess = new KeyValuePair("usageAccess", usageAccessGranted);
                            Boolean healthAvailable = HealthConnectHelper.isAvailable(activity);
                            KeyValuePair health = new KeyValuePair("health", healthAvailable);
                            // sdkStatus starts at 1 and keeps that value below API 28 or when the
                            // status call throws. Status 2 gives install and 3 gives ok. Any other
                            // value gives install on API 28 to 33 and none otherwise; for example,
                            // status 1 gives install on API 30 and none on API 34.
                            int sdkStatus = 1;
                            if (Build.VERSION.SDK_INT >= 28) {
                                try {
                                    sdkStatus = HealthSdk.getSdkStatus(activity, "com.google.android.apps.healthdata");
                                } catch (Exception e3) {
                                }
                            }
                            String hState = "none";
                            if (sdkStatus == 2) {
                                hState = "install";
                            } else if (sdkStatus == 3) {
                                hState = "ok";
                            } else {
                                int sdk = Build.VERSION.SDK_INT;
                                if (sdk >= 28 && sdk < 34) {
                                    hState = "install";
                                }
                            }
                            Map caps = MapUtils.mapOf(usage, usageAccess, health, new KeyValuePair("healthState", hState));
                            methodResult.success(caps);
                            return;
                        }
                        case "screenDay": {
                            Map c3 = HabitsWarner.getUsageByApp(activity, SollarexPluginHandler.toLongValue(methodCall.getArgument("from")), SollarexPluginHandler.toLongValue(methodCall.getArgument("to")));
                            methodResult.success(c3);
                            return;
                        }
                        case "healthAuth": {
                            HealthAccessTask task = new HealthAccessTask(host, 0);
                            host.startInBackgroundThread(methodResult, task);
                            return;
                        }
                        case "healthGranted": {
                            HealthAccessTask task = new HealthAccessTask(host, 1);
                            host.startInBackgroundThread(methodResult, task);
                            return;
                        }
                        case "openUsageSettings":
                            host.openUsageAccessSettings();
                            methodResult.success(null);
                            return;
                        case "setWarn": {
                            Integer a4 = (Integer) methodCall.getArgument("min");
                            // A missing min becomes 0, and a missing title or body becomes an
                            // empty string, before the warning is scheduled.
                            int intValue = a4 != null ? a4.intValue() : 0;
                            String title = (String) methodCall.getArgument("title");
                            if (title == null) {
                                title = "";
                            }
                            String body = (String) methodCall.getArgument("body");
                            if (body == null) {
                                body = "";
                            }
                            HabitsWarner.scheduleWarning(activity, intValue, title, body);
                            methodResult.success(null);
                            return;
                        }
                        default:
                            methodResult.notImplemented();
                            return;
                    }
                } catch (SecurityException e) {
                    methodResult.success(null);
                    return;
                }
            }
            case 10: {
                Context context = (Context) ((SollarexPluginHandler) target).owner;
                switch (methodCall.methodName) {
                    case "start": {
                        Object b3 = methodCall.rawArguments;
                        // The raw arguments must be a map; anything else is answered with
                        // bad_args.
                        Map map2 = b3 instanceof Map ? (Map) b3 : null;
                        if (map2 == null) {
                            methodResult.error("bad_args", null, null);
                            return;
                        }
                        Intent putExtra = new Intent(context, ModelDownloadService.class).setAction("ru.sollarex.sollarex.download.START");
                        putExtra.getClass();
                        // Each entry is copied into the intent by value type: strings as strings,
                        // any Number as a long (so 2.9 becomes 2), and booleans as booleans. Null
                        // values and any other types are dropped.
                        for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            if (value instanceof String) {
                                key.getClass();
                                putExtra.putExtra((String) key, (String) value);
                            } else if (value instanceof Number) {
                                key.getClass();
                                putExtra.putExtra((String) key, ((Number) value).longValue());
                            } else if (value instanceof Boolean) {
                                key.getClass();
                                putExtra.putExtra((String) key, ((Boolean) value).booleanValue());
                            }
                        }
                        // On API 26 and later the service is started as a foreground service; on
                        // older versions as a plain service.
                        if (Build.VERSION.SDK_INT >= 26) {
                            context.startForegroundService(putExtra);
                        } else {
                            context.startService(putExtra);
                        }
                        Boolean bool = true;
                        methodResult.success(bool);
                        return;
                    }
                    case "status": {
                        String name = (String) methodCall.getArgument("name");
                        if (name == null) {
                            name = "";
                        }
                        SharedPreferences sharedPreferences = context.getSharedPreferences("sollarex_model_download", 0);
                        Map status;
                        // Details are reported only for the download whose name is stored in
                        // preferences. Asking about another name, or having no name stored, gives
                        // state none.
                        if (!StringEquality.equal(sharedPreferences.getString("name", null), name)) {
                            status = Collections.singletonMap("state", "none");
                            status.getClass();
                        } else {
                            String string = sharedPreferences.getString("dir", "");
                            if (string == null) {
                                string = "";
                            }
                            File file = new File(string, name.concat(".part"));
                            // Progress prefers the size of the <dir>/<name>.part file when it
                            // exists (name "m" reads m.part) and otherwise falls back to the
                            // stored received count.
                            long received = file.exists() ? file.length() : sharedPreferences.getLong("received", 0L);
                            KeyValuePair[] pairs = new KeyValuePair[4];
                            pairs[0] = new KeyValuePair("state", sharedPreferences.getString("state", "none"));
                            pairs[1] = new KeyValuePair("received", Long.valueOf(received));
                            pairs[2] = new KeyValuePair("total", Long.valueOf(sharedPreferences.getLong("size", 0L)));
                            pairs[3] = new KeyValuePair("error", sharedPreferences.getString("error", null));
                            status = MapUtils.mapOf(pairs);
                        }
                        methodResult.success(status);
                        return;
                    }
                    case "cancel": {
                        // Cancel sends a STOP action to the same service and answers true without
                        // waiting for the download to stop.
                        context.startService(new Intent(context, ModelDownloadService.class).setAction("ru.sollarex.sollarex.download.STOP"));
                        Boolean bool2 = true;
                        methodResult.success(bool2);
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            }
            case 11:
                handleSpeechCall(methodCall, methodResult);
                return;
            case 12: {
                SollarexPluginHandler handler4 = (SollarexPluginHandler) target;
                // call_id defaults to an empty string for every method in this group, and the id
                // keys both the connection map and the pending-state map.
                String callId = (String) methodCall.getArgument("call_id");
                if (callId == null) {
                    callId = "";
                }
                switch (methodCall.methodName) {
                    case "showIncoming": {
                        KeyValuePair[] pairs = new KeyValuePair[2];
                        Boolean shown = CallRegistry.showIncoming((Context) handler4.owner, callId, (String) methodCall.getArgument("name"), StringEquality.equal(methodCall.getArgument("video"), Boolean.TRUE));
                        pairs[0] = new KeyValuePair("ok", shown);
                        // Any action waiting for this id is removed as it is returned, so it is
                        // reported only once.
                        String pendingAction = CallRegistry.pendingActions.remove(callId);
                        pairs[1] = new KeyValuePair("pending", pendingAction);
                        Map result = MapUtils.mapOf(pairs);
                        methodResult.success(result);
                        return;
                    }
                    case "supported": {
                        Boolean supported = CallRegistry.isSupported();
                        methodResult.success(supported);
                        return;
                    }
                    case "startOutgoing": {
                        Context context = (Context) handler4.owner;
                        String str14 = (String) methodCall.getArgument("name");
                        boolean video = StringEquality.equal(methodCall.getArgument("video"), Boolean.TRUE);
                        boolean booleanValue = false;
                        // Only supported devices with a valid id go further. A call already known
                        // through a connection or a pending state is answered true without placing
                        // a second one.
                        if (CallRegistry.isSupported() && CallRegistry.isValidCallId(callId)) {
                            CallRegistry.appContext = context.getApplicationContext();
                            if (!CallRegistry.connections.containsKey(callId)) {
                                ConcurrentHashMap outgoing = CallRegistry.pendingStates;
                                if (!outgoing.containsKey(callId)) {
                                    try {
                                        TelecomManager telecomManager = context.getSystemService(TelecomManager.class);
                                        if (telecomManager != null) {
                                            PhoneAccountHandle accountHandle = CallRegistry.phoneAccount(context);
                                            // Below API 28 the outgoing-permitted check is
                                            // skipped. A missing account handle or a refusal
                                            // leaves the result false.
                                            if (accountHandle != null && (Build.VERSION.SDK_INT < 28 || telecomManager.isOutgoingCallPermitted(accountHandle))) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("sollarex_call_id", callId);
                                                // A non-null display name goes through
                                                // StringUtils.take with 80 before it is stored, and
                                                // a null name stays null.
                                                bundle.putString("sollarex_name", str14 != null ? StringUtils.take(80, str14) : null);
                                                bundle.putBoolean("sollarex_video", video);
                                                // The pending entry is stored before placeCall, so a
                                                // repeated startOutgoing sees it and answers true.
                                                // If anything throws, the entry is removed so a
                                                // later attempt can place the call again.
                                                outgoing.put(callId, "");
                                                Uri fromParts = Uri.fromParts("sollarex", callId, null);
                                                Bundle bundle2 = new Bundle();
                                                bundle2.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", accountHandle);
                                                bundle2.putBundle("android.telecom.extra.OUTGOING_CALL_EXTRAS", bundle);
                                                bundle2.putInt("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", !video ? 0 : 3);
                                                telecomManager.placeCall(fromParts, bundle2);
                                                CallRegistry.updateState(context, callId, CallState.DIALING);
                                                // After DIALING is recorded, a CallTask for this id
                                                // is scheduled 120000 ms (2 minutes) later.
                                                CallRegistry.handler.postDelayed(new CallTask(callId, context), 120000L);
                                                booleanValue = true;
                                            }
                                        }
                                    } catch (Exception e5) {
                                        CallRegistry.pendingStates.remove(callId);
                                    }
                                } else {
                                    booleanValue = true;
                                }
                            } else {
                                booleanValue = true;
                            }
                        }
                        methodResult.success(Boolean.valueOf(booleanValue));
                        return;
                    }
                    case "setConnected":
                        if (CallRegistry.isSupported()) {
                            CallConnection callConnection = CallRegistry.connections.get(callId);
                            if (callConnection == null) {
                                ConcurrentHashMap pending = CallRegistry.pendingStates;
                                // With no connection yet, the pending state becomes active unless
                                // it already reads ended. The remapping never returns null, so
                                // computeIfPresent returns null only when the id has no entry.
                                // Only then is a CallTask posted, and only if appContext was set.
                                if (pending.computeIfPresent(callId, (k, v) -> "ended".equals(v) ? v : "active") == null) {
                                    Context context2 = CallRegistry.appContext;
                                    if (context2 != null) {
                                        CallRegistry.handler.post(new CallTask(context2, callId));
                                    }
                                }
                            } else {
                                // With a live connection, the change is posted to
                                // CallRegistry.handler instead of being applied on the calling
                                // thread.
                                CallRegistry.handler.post(new SessionTask(callConnection, callId, 1));
                            }
                        }
                        methodResult.success(null);
                        return;
                    case "setEnded": {
                        String reason = (String) methodCall.getArgument("reason");
                        // A missing reason is passed to endCall as an empty string.
                        CallRegistry.endCall(callId, reason != null ? reason : "");
                        methodResult.success(null);
                        return;
                    }
                    case "setHeld": {
                        // Only Boolean.TRUE counts as held. Without support or a live connection
                        // nothing is posted, yet the call still answers success.
                        boolean held = StringEquality.equal(methodCall.getArgument("held"), Boolean.TRUE);
                        if (CallRegistry.isSupported()) {
                            CallConnection connection = CallRegistry.connections.get(callId);
                            if (connection != null) {
                                CallRegistry.handler.post(new HoldTask(held, connection, 1));
                            }
                        }
                        methodResult.success(null);
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            }
            case 13: {
                VoiceEntryHandler voiceEntry = (VoiceEntryHandler) target;
                MainActivity activity = voiceEntry.activity;
                switch (methodCall.methodName) {
                    case "initialLaunch": {
                        // The launch payload is given out once and then cleared, so later calls
                        // get null.
                        Map map3 = voiceEntry.initialLaunch;
                        methodResult.success(map3);
                        voiceEntry.initialLaunch = null;
                        return;
                    }
                    case "openAssistantSettings": {
                        List actions = CollectionUtils.listOf(new String[]{"android.settings.VOICE_INPUT_SETTINGS", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS"});
                        boolean z3 = false;
                        // Settings screens are tried in order, and the first one that starts
                        // without throwing ends the loop. The answer says whether any screen
                        // opened.
                        if (!actions.isEmpty()) {
                            for (String str16 : (List<String>) actions) {
                                try {
                                    activity.startActivity(new Intent(str16).addFlags(268435456));
                                    z3 = true;
                                    break;
                                } catch (Exception e6) {
                                }
                            }
                        }
                        methodResult.success(Boolean.valueOf(z3));
                        return;
                    }
                    case "isAssistant": {
                        boolean isAssistant = false;
                        try {
                            // API 29 and later asks RoleManager. Older versions read the
                            // voice_interaction_service secure setting and check that it starts
                            // with the package name followed by "/". Any exception leaves the
                            // answer false.
                            if (Build.VERSION.SDK_INT >= 29) {
                                RoleManager roleManager = activity.getSystemService(RoleManager.class);
                                if (roleManager != null && PlatformApis.isAssistantRoleHeld(roleManager)) {
                                    isAssistant = true;
                                }
                            } else {
                                String string2 = Settings.Secure.getString(activity.getContentResolver(), "voice_interaction_service");
                                if (string2 != null && StringUtils.startsWith(string2, activity.getPackageName() + "/", false)) {
                                    isAssistant = true;
                                }
                            }
                        } catch (Exception e7) {
                        }
                        methodResult.success(Boolean.valueOf(isAssistant));
                        return;
                    }
                    default:
                        break;
                }
                methodResult.notImplemented();
                return;
            }
            case 20: {
                Context context4 = (MainActivity) target;
                String str17 = methodCall.methodName;
                if (str17.equals("model")) {
                    String manufacturer = Build.MANUFACTURER;
                    manufacturer.getClass();
                    // The manufacturer's first letter is uppercased, so "acme" becomes "Acme"; an
                    // empty value is left as it is.
                    if (manufacturer.length() > 0) {
                        String valueOf5 = String.valueOf(manufacturer.charAt(0));
                        valueOf5.getClass();
                        String upperCase = valueOf5.toUpperCase(Locale.ROOT);
                        upperCase.getClass();
                        manufacturer = upperCase + manufacturer.substring(1);
                    }
                    String str19 = Build.MODEL;
                    str19.getClass();
                    // If the model already begins with the manufacturer, the model is returned
                    // alone; otherwise the two are joined, so "Acme" and "X1" give "Acme X1".
                    String str20 = !StringUtils.startsWith(str19, manufacturer, true) ? manufacturer + " " + str19 : str19;
                    methodResult.success(str20);
                } else if (str17.equals("volume")) {
                    AudioManager audioManager = context4.getSystemService(AudioManager.class);
                    if (audioManager == null) {
                        methodResult.success(null);
                    } else {
                        // Only Boolean.TRUE for up raises the volume; anything else, including a
                        // missing argument, lowers it.
                        int i3 = StringEquality.equal(methodCall.getArgument("up"), Boolean.TRUE) ? 1 : -1;
                        // The stream is adjusted twice in the same direction, with flags 0 and
                        // then 1, so one call moves two steps.
                        for (int i4 = 0; i4 < 2; i4++) {
                            audioManager.adjustStreamVolume(3, i3, i4 == 1 ? 1 : 0);
                        }
                        int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                        // The maximum is clamped to at least 1 so the division below never divides
                        // by zero. The answer is a whole percentage; for example, volume 7 of 15
                        // gives 700 / 15 = 46.
                        if (streamMaxVolume < 1) {
                            streamMaxVolume = 1;
                        }
                        Integer volume = (audioManager.getStreamVolume(3) * 100) / streamMaxVolume;
                        methodResult.success(volume);
                    }
                } else {
                    methodResult.notImplemented();
                }
                return;
            }
            default: {
                // The default kind plays sound cues through a SollarexPluginHandler, and any
                // exception in its branches is answered as success(null).
                SollarexPluginHandler player = (SollarexPluginHandler) target;
                methodCall.getClass();
                try {
                    switch (methodCall.methodName) {
                        case "cue": {
                            // again picks the short finale file and a 1350 ms delay instead of the
                            // long file and 2700 ms; it defaults to false.
                            boolean again = false;
                            Boolean againArg = (Boolean) methodCall.getArgument("again");
                            if (againArg != null) {
                                again = againArg.booleanValue();
                            }
                            String cue = (String) methodCall.getArgument("cue");
                            if (cue != null) {
                                if (cue.equals("start")) {
                                    player.playStartCue(again);
                                } else if (cue.equals("finale") && !player.muted && !player.isQuiet()) {
                                    MediaPlayer mediaPlayer = player.createPlayer(again ? "swan_birth_short.wav" : "swan_birth.wav");
                                    if (mediaPlayer != null) {
                                        player.currentPlayer = mediaPlayer;
                                        mediaPlayer.start();
                                        long delay = again ? 1350L : 2700L;
                                        player.handler.postDelayed(new DelayedAction(7, player), delay);
                                    }
                                }
                            }
                            methodResult.success(null);
                            return;
                        }
                        case "note": {
                            Integer a7 = (Integer) methodCall.getArgument("k");
                            int intValue2 = a7 != null ? a7.intValue() : 0;
                            if (!player.muted && !player.isQuiet()) {
                                int[] iArr = player.noteSoundIds;
                                // A missing k becomes 0, and k is reduced to a note index from 0
                                // to 5; for example, 7 gives 1 and -1 gives 5.
                                int i6 = intValue2 % 6;
                                // Floor modulo: negative notes still map to an index in 0..5
                                int i7 = i6 + ((((i6 ^ 6) & ((-i6) | i6)) >> 31) & 6);
                                iArr.getClass();
                                Integer soundId;
                                // The index is checked against the length of noteSoundIds, so a
                                // shorter array plays nothing for that note, and a sound id of 0
                                // also plays nothing.
                                if (i7 >= 0 && i7 < iArr.length) {
                                    soundId = iArr[i7];
                                } else {
                                    soundId = null;
                                }
                                int intValue3 = soundId != null ? soundId.intValue() : 0;
                                if (intValue3 != 0) {
                                    SoundPool soundPool = player.soundPool;
                                    if (soundPool != null) {
                                        // Plays at volume 0.8 on both channels, priority 1, no
                                        // loop and normal rate; a missing soundPool skips
                                        // playback.
                                        soundPool.play(intValue3, 0.8f, 0.8f, 1, 0, 1.0f);
                                    }
                                }
                            }
                            methodResult.success(null);
                            return;
                        }
                        case "stop":
                            player.stop();
                            methodResult.success(null);
                            return;
                        case "greet":
                            player.greet();
                            methodResult.success(null);
                            return;
                        default:
                            break;
                    }
                    methodResult.notImplemented();
                } catch (Exception e8) {
                    methodResult.success(null);
                }
                return;
            }
        }
    }

    public void processImage(CameraFrame frame) {
        // Kind 14 passes the frame to the wrapped handler, and the default kind runs barcode
        // detection with a ScannerController target.
        switch (kind) {
            case 14:
                ((MultiChannelHandler) target).processImage(frame);
                return;
            default: {
                FrameInfo frameInfo = frame.imageInfo;
                ScannerController controller = (ScannerController) target;
                Image image = frame.source.getImage();
                // A frame without an image is closed at once, without analysis.
                if (image == null) {
                    frame.close();
                } else {
                    DetectionSpeed speed = controller.detectionSpeed;
                    ScanEventSink events = controller.events;
                    DetectionSpeed normal = DetectionSpeed.NORMAL;
                    // At NORMAL speed, a frame is analysed only while throttled is false. Taking
                    // one sets throttled and posts a DelayedAction after detectionTimeout, and
                    // frames arriving while throttled is still true are closed unanalysed. Other
                    // speeds skip this gate.
                    if (speed == normal && controller.throttled) {
                        frame.close();
                    } else {
                        if (speed == normal) {
                            controller.throttled = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(1, controller), controller.detectionTimeout);
                        }
                        // holder keeps the transformed bitmap, if any, and atomicBoolean is a flag
                        // shared by releaseFrame and all three task listeners, so they all work on
                        // the same state.
                        Ref.ObjectRef holder = new Ref.ObjectRef();
                        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                        InputImage inputImage;
                        try {
                            if (controller.useBitmap) {
                                // On the bitmap path, the converted bitmap is recycled in finally
                                // whether or not the transform succeeds, and InputImage wraps the
                                // transform's result.
                                Bitmap bitmap = FrameConverter.toBitmap(frame);
                                try {
                                    holder.element = BitmapTransformer.transform(bitmap);
                                } finally {
                                    bitmap.recycle();
                                }
                                inputImage = InputImage.fromBitmap((Bitmap) holder.element, frameInfo.getRotationDegrees());
                            } else {
                                inputImage = (InputImage) controller.imageConverter.convert(image, frameInfo.getRotationDegrees());
                            }
                        } catch (Exception e2) {
                            ScannerController.releaseFrame(atomicBoolean, holder, frame);
                            String localizedMessage2 = e2.getLocalizedMessage();
                            events.sendError(localizedMessage2 == null ? e2.toString() : localizedMessage2);
                            return;
                        }
                        inputImage.getClass();
                        BarcodeScanner barcodeScanner = controller.scanner;
                        // Without a scanner, the frame is released and nothing is reported.
                        if (barcodeScanner == null) {
                            ScannerController.releaseFrame(atomicBoolean, holder, frame);
                        } else {
                            try {
                                PendingTask process = barcodeScanner.process(inputImage);
                                ScanSuccessHandler successHandler = new ScanSuccessHandler(controller, frame, inputImage, atomicBoolean, holder, 1);
                                // The success handler is wrapped as kind 22, so the task's success
                                // callback reaches it through forward.
                                MultiChannelHandler successListener = new MultiChannelHandler(22, successHandler);
                                TaskImpl task = (TaskImpl) process;
                                task.getClass();
                                // All three listeners run on the main-thread executor.
                                MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
                                task.addSuccessListener(executor, successListener);
                                task.addFailureListener(executor, new ScanFailureHandler(controller, atomicBoolean, holder, frame));
                                // The success, failure and completion listeners all receive the
                                // same flag, holder and frame.
                                task.addCompleteListener(executor, new ScanCompleteHandler(atomicBoolean, holder, frame, 2));
                            } catch (Exception e) {
                                ScannerController.releaseFrame(atomicBoolean, holder, frame);
                                String localizedMessage = e.getLocalizedMessage();
                                events.sendError(localizedMessage == null ? e.toString() : localizedMessage);
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object applyVoid(Object obj) {
        // The target's result is cast to Void, so it must be null or the cast throws.
        return (Void) ((Function1) target).invoke(obj);
    }

    @Override
    public void onKeyEventHandled(Object obj) {
        // A null reply, or one whose handled field cannot be read, counts as not handled, and the
        // JSON error is only logged.
        boolean z = false;
        // The target is another MultiChannelHandler whose own target must be a KeyEventReply, so
        // completion passes through two levels.
        MultiChannelHandler c = (MultiChannelHandler) target;
        if (obj != null) {
            try {
                z = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventReply) c.target).complete(z);
    }

    @Override
    public void onComplete(PendingTask task) {
        // Runs when the scan task finishes, whether it succeeded or failed, and closes the
        // scanner.
        task.getClass();
        ((BarcodeScanner) target).close();
    }

    @Override
    public PendingFuture apply(Object obj) {
        // The IndexedFunction's result is cast to PendingFuture, and kind is not consulted.
        return (PendingFuture) ((IndexedFunction) target).invoke(obj);
    }

    @Override
    public void writeInterface(IInterface iInterface, RemoteResult remoteResult) throws RemoteException {
        ((RemoteInterfaceAdapter) target).getClass();
        // The binder interface is wrapped by RemoteInterfaceAdapter.wrap and passed to
        // remoteResult.
        remoteResult.complete(RemoteInterfaceAdapter.wrap(iInterface));
    }

    @Override
    public Object shutdown(FutureCompleter completer) {
        // The returned string labels the future being created, and each kind stores or wires up
        // the completer in its own way.
        switch (kind) {
            // Kind 0 completes through an IndexedFunction registered on the job's completion.
            case 0:
                ((JobHandle) target).onCompletion(new IndexedFunction(1, completer));
                return "Job.asListenableFuture";
            case 1: {
                CameraRegistry registry = (CameraRegistry) target;
                // Kind 1 is created by the default branch below, and it only stores the completer
                // under the registry lock for the deinit future.
                synchronized (registry.lock) {
                    registry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
            default: {
                CameraProviderState state = (CameraProviderState) target;
                state.coordinator.shutdown();
                // The rotation tracker is torn down only if it was already created, so shutdown
                // never creates it just to disable it.
                if (state.rotationMonitor.isInitialized()) {
                    RotationTracker value = (RotationTracker) state.rotationMonitor.getValue();
                    synchronized (value.lock) {
                        value.listener.disable();
                        value.callbacks.clear();
                        value.lastRotation = -1;
                    }
                }
                CameraRegistry registry = state.registry;
                PendingFuture future;
                // Under the registry lock, with no cameras, an existing deinit future is reused or
                // an already-completed one is made. Otherwise a deinit future is created once,
                // with kind 1 storing its completer. Every camera is then moved to releasing and
                // released, and the map is cleared.
                synchronized (registry.lock) {
                    boolean empty = registry.cameras.isEmpty();
                    future = registry.deinitFuture;
                    if (empty) {
                        if (future == null) {
                            future = new ImmediateResult(null);
                        }
                    } else {
                        if (future == null) {
                            future = FutureAdapter.getFuture(new MultiChannelHandler(1, registry));
                            registry.deinitFuture = future;
                        }
                        registry.releasing.addAll(registry.cameras.values());
                        for (CameraUnit camera : registry.cameras.values()) {
                            // Each camera's release gets its own IndexedRunnable on the direct
                            // executor, which runs on whichever thread finishes that release.
                            camera.release().addListener(new IndexedRunnable(registry, 12, camera), DirectExecutor.INSTANCE);
                        }
                        registry.cameras.clear();
                    }
                }
                // The shutdown completer is wired to run after the deinit future finishes, on the
                // state's executor.
                future.addListener(new IndexedRunnable(state, 14, completer), state.executor);
                return "CameraX shutdownInternal";
            }
        }
    }

    @Override
    public void onFailure(Exception exc) {
        ScanEventSink reporter = (ScanEventSink) target;
        // Falls back to toString when the exception has no localized message, so the sink always
        // gets a non-null string.
        String localizedMessage = exc.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = exc.toString();
        }
        reporter.sendError(localizedMessage);
    }

    /**
     * Posts one batched log request and turns the reply into a SendResponse of status, optional
     * redirect URL and next-request delay. Connection and encoding failures while writing the body
     * become 500 or 400 instead of being thrown.
     */
    public SendResponse sendRequest(TransportRequest request) throws IOException {
        CctBackend backend = (CctBackend) target;
        URL url2 = request.url;
        String tag = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url2));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url2.openConnection();
        // The connect timeout is fixed at 30000 ms and the read timeout comes from the backend.
        // Redirects are not followed automatically, so they can be returned to the caller.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = request.apiKey;
        // The API key header is sent only when the request carries a key.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // The body is gzip-compressed JSON written with the encoder config's encoders.
        // Try-with-resources closes the gzip stream, which finishes it.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             OutputStream outputStream2 = new GZIPOutputStream(outputStream)) {
            CompatWrapper encoder = backend.encoder;
            BatchedLogRequest body = request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream2));
            JsonEncoderConfig config = (JsonEncoderConfig) encoder.payload;
            JsonEncodingContext context = new JsonEncodingContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.writeObject(body);
            context.finish();
            context.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new SendResponse(500, null, 0L);
        } catch (EncodeFailure | IOException e2) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new SendResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String b = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(b, 4)) {
            Log.i(b, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // Redirects are handed back to the caller with the new location
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new SendResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any other non-200 code is passed through, and no body is parsed.
        if (responseCode != 200) {
            return new SendResponse(responseCode, null, 0L);
        }
        // The reply is gunzipped only when the server's Content-Encoding says gzip, and the parsed
        // nextRequestMillis becomes the response's delay.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            return new SendResponse(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestMillis);
        }
    }

    @Override
    public boolean setZoom(float f) {
        ScannerView scannerView = (ScannerView) target;
        try {
            ScannerController controller = scannerView.controller;
            controller.getClass();
            double zoom = f;
            CameraHandle camera = controller.camera;
            // Without a bound camera, the thrown exception becomes false. A camera with no control
            // still returns true even though no zoom is set.
            if (camera == null) {
                throw new CameraNotReadyException();
            }
            ControlHandle control = camera.getControl();
            if (control != null) {
                ((ControlImpl) control).setZoomRatio((float) zoom);
            }
            return true;
        } catch (CameraNotReadyException e) {
            return false;
        }
    }

    public boolean commitContent(InputContentWrapper content, int i, Bundle bundle) {
        ContentTargetView view = (ContentTargetView) target;
        int sdk = Build.VERSION.SDK_INT;
        // On API 25 and later with the lowest flag bit set, permission for the content is
        // requested first, and a failure rejects the commit with false. The extras bundle is
        // copied before the content info is added, so the caller's bundle is not modified.
        if (sdk >= 25 && (i & 1) != 0) {
            try {
                ((InputContentImpl) content.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((InputContentImpl) content.impl).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentImpl contentImpl = (InputContentImpl) content.impl;
        ClipData data = new ClipData(contentImpl.getDescription(), new ClipData.Item(contentImpl.getContentUri()));
        ContentPayloadBuilder builder;
        // API 31 and later use CompatWrapper, and older versions fill a LegacyPayloadBuilder
        // directly. Both use source 2 and receive the link URI and extras below.
        if (sdk >= 31) {
            builder = new CompatWrapper(data, 2);
        } else {
            LegacyPayloadBuilder legacyBuilder = new LegacyPayloadBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(contentImpl.getLinkUri());
        builder.setExtras(bundle);
        // The commit counts as accepted only when receiveContent returns null.
        return ViewContentHelper.receiveContent(view, builder.build()) == null;
    }

}
