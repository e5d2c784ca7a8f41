/*
 * Lets the app set a minimum jitter-buffer delay on remote RTP receivers of flutter_webrtc peer
 * connections by calling a native library. "probe" reports whether the feature can be used, and
 * "apply" uses reflection to go from the flutter_webrtc plugin to a peer connection, then to its
 * receivers, then to their native pointers, and calls the native setter for each targeted
 * receiver. A SharedPreferences marker is written before every native call, so a call that never
 * returns disables the feature for that app build on the next construction.
 */
package ru.sollarex.calls;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.webrtc.RtpReceiver;

import unnamed.MediaLog;
import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.ResultCallback;

/**
 * Канал jitter target: задаёт минимальную задержку jitter buffer удалённым
 * RTP-ресиверам flutter_webrtc через нативную библиотеку.
 */
final class JitterTarget implements MethodCallHandler {
    // Маркер "inflight" ставится перед нативным вызовом; если он пережил рестарт,
    // вызов не вернулся, и для этой сборки (buildStamp) функция отключается.
    public final SharedPreferences prefs;
    /**
     * The app's last-update time as a string, or "?" when it cannot be read; the crash markers
     * only match while this value stays the same, so a reinstall or update re-enables the feature.
     */
    public final String buildStamp;
    /**
     * Process-wide flag, so the ABI and receiver description are logged only for the first native
     * call in the process.
     */
    public static boolean loggedAbi;

    private static native String nativeProbe();

    private static native String nativeDescribe(long nativeRtpReceiver);

    private static native int nativeSetMinimumDelay(long nativeRtpReceiver, int delayMs);

    // ABI, для которых нативный вызов считается проверенным.
    public static final HashSet<String> supportedAbis = new HashSet<>(Arrays.asList("x86_64"));

    // Ошибка загрузки нативной библиотеки либо null.
    public static final String loadError;

    static {
        String err = null;
        try {
            // Any Throwable is caught, including UnsatisfiedLinkError, so a missing library never
            // breaks class loading; it just leaves loadError set, and both "probe" and "apply"
            // stop early.
            System.loadLibrary("sollarex_jitter");
        } catch (Throwable t) {
            err = "lib: " + t;
        }
        loadError = err;
    }

    /**
     * Runs the crash check once per construction: if the "inflight" marker still holds the current
     * buildStamp, the last native call died before it could clear the marker.
     */
    public JitterTarget(Context context) {
        prefs = context.getSharedPreferences("sollarex_jitter", Context.MODE_PRIVATE);
        String stamp;
        try {
            stamp = String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        } catch (Exception e) {
            stamp = "?";
        }
        buildStamp = stamp;
        if (buildStamp.equals(prefs.getString("inflight", null))) {
            Log.w("LumoJitter", "previous native call did not return — disabled for this build");
            // commit() writes synchronously, so the "crashed" marker is on disk before any later
            // call reads it; removing "inflight" stops the same crash from being reported again.
            prefs.edit().putString("crashed", buildStamp).remove("inflight").commit();
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback result) {
        switch (call.methodName) {
            case "probe": {
                // The diagnostic string stays null only if the library loaded; after that,
                // "crashed", a non-empty native probe result or a caught exception each produce a
                // non-empty message, and an empty string means ready.
                String diag = loadError;
                if (diag == null) {
                    if (buildStamp.equals(prefs.getString("crashed", null))) {
                        diag = "crashed";
                    } else try {
                        diag = nativeProbe();
                        if (diag.isEmpty()) {
                            // Checks in advance that the plugin field and the private receiver
                            // getter can be reached by reflection; a failure throws and is
                            // reported as "probe: ...".
                            getFlutterHandler();
                            RtpReceiver.class.getDeclaredMethod("getNativeRtpReceiver").setAccessible(true);
                            String abi = getAbi();
                            // Only ABIs in supportedAbis report ready. Any other ABI, such as
                            // "arm64-v8a", reports "unverified:arm64-v8a", which "apply" accepts
                            // only when allowUnverified is true.
                            if (supportedAbis.contains(abi)) {
                                diag = "";
                            } else {
                                diag = "unverified:" + abi;
                            }
                        }
                    } catch (Throwable t) {
                        diag = "probe: " + t;
                    }
                }
                result.success(diag);
                return;
            }
            case "apply": {
                break;
            }
            default:
                result.notImplemented();
                return;
        }
        String pc = call.getArgument("pc");
        Map<String, Integer> targets = call.getArgument("targets");
        Boolean allowUnverified = call.getArgument("allowUnverified");
        // A missing "targets" map becomes empty, and an empty map reports 0 without any reflection
        // or native work.
        if (targets == null) targets = new HashMap<>();
        boolean allowUnverifiedValue = Boolean.TRUE.equals(allowUnverified);
        // -1: функция отключена или вызов не удался; иначе число настроенных ресиверов.
        Integer outcome = -1;
        // These empty branches leave outcome at -1: the library did not load, this build crashed
        // during a native call, or the ABI is unverified and allowUnverified is not set.
        if (loadError != null) {
        } else if (buildStamp.equals(prefs.getString("crashed", null))) {
        } else if (!supportedAbis.contains(getAbi()) && !allowUnverifiedValue) {
        } else try {
            outcome = 0;
            plain:
            if (pc != null && !targets.isEmpty()) {
                // If the plugin is not attached, getFlutterHandler returns null, the getClass call
                // below throws, and the catch block turns this into -1.
                Object handler = getFlutterHandler();
                Object observer = handler.getClass().getMethod("getPeerConnectionObserver", String.class).invoke(handler, pc);
                // Breaking out of the labelled block with outcome still at 0 means the peer
                // connection id had no observer or connection, which is reported as "nothing
                // configured" and not as a failure.
                if (observer == null) break plain;
                Object connection = observer.getClass().getMethod("getPeerConnection").invoke(observer);
                if (connection == null) break plain;
                List<?> receivers = (List<?>) connection.getClass().getMethod("getReceivers").invoke(connection);
                Method nativeGetter = RtpReceiver.class.getDeclaredMethod("getNativeRtpReceiver");
                nativeGetter.setAccessible(true);
                Method idMethod = null;
                for (Object addedReceiver : receivers) {
                    // The "id" method is looked up once, on the first receiver, and reused for the
                    // rest of the list.
                    if (idMethod == null) idMethod = addedReceiver.getClass().getMethod("id");
                    String id = (String) idMethod.invoke(addedReceiver);
                    Integer delay = targets.get(id);
                    // Receivers whose id has no entry in targets are skipped and do not count
                    // toward outcome.
                    if (delay == null) continue;
                    long nativeRtpReceiver = (long) nativeGetter.invoke(addedReceiver);
                    // A zero native pointer stops the loop with -1, even if earlier receivers were
                    // already set.
                    if (nativeRtpReceiver == 0) {
                        outcome = -1;
                        break plain;
                    }
                    if (!loggedAbi) {
                        loggedAbi = true;
                        Log.i("LumoJitter", "abi " + getAbi() + " receiver " + nativeDescribe(nativeRtpReceiver));
                    }
                    // The marker is written with commit() so it is on disk before the native call;
                    // if the process dies inside nativeSetMinimumDelay, the next constructor finds
                    // it and disables the feature.
                    prefs.edit().putString("inflight", buildStamp).commit();
                    // Negative delays are clamped, so -20 becomes 0 ms.
                    int status = nativeSetMinimumDelay(nativeRtpReceiver, Math.max(0, delay));
                    // Once the call has returned, clearing the marker does not need to be
                    // synchronous, so apply() is enough.
                    prefs.edit().remove("inflight").apply();
                    if (status != 0) {
                        Log.w("LumoJitter", "set " + delay + " ms: rc=" + status
                            + " — disabled until next call");
                        outcome = -1;
                        break plain;
                    }
                    // Counts successful receivers, so two matched receivers that both return 0
                    // give an outcome of 2.
                    outcome++;
                }
            }
        } catch (Throwable t) {
            Log.w("LumoJitter", "apply: " + t + " — disabled until next call");
            outcome = -1;
        }
        result.success(outcome);
    }

    /**
     * Maps the JVM "os.arch" value to an Android ABI name, and returns unknown values unchanged
     * ("null" when the property is missing).
     */
    public static String getAbi() {
        String arch = String.valueOf(System.getProperty("os.arch"));
        // The arm64 check must come before the plain "arm" prefix check, because "arm64" also
        // starts with "arm".
        if (arch.equals("aarch64") || arch.startsWith("arm64")) return "arm64-v8a";
        if (arch.startsWith("arm")) return "armeabi-v7a";
        if (arch.equals("x86_64") || arch.equals("amd64")) return "x86_64";
        // Matches "i386" through "i686" and "x86", so "i686" gives "x86".
        if (arch.matches("i[3-6]86|x86")) return "x86";
        return arch;
    }

    /**
     * Reads the public static "sharedSingleton" field, then the private "methodCallHandler" field
     * of FlutterWebRTCPlugin; it returns null, after logging, when either one is null, and throws
     * when a field does not exist.
     */
    public static Object getFlutterHandler() throws IllegalAccessException, NoSuchFieldException {
        Object main = FlutterWebRTCPlugin.class.getField("sharedSingleton").get(null);
        if (main == null) {
            MediaLog.v("flutter_webrtc not attached");
            return null;
        }
        Field handlerField = FlutterWebRTCPlugin.class.getDeclaredField("methodCallHandler");
        handlerField.setAccessible(true);
        Object h = handlerField.get(main);
        if (h == null) {
            MediaLog.v("flutter_webrtc handler null");
            return null;
        }
        return h;
    }
}
