/*
 * Runs the app's launcher activity under Robolectric as an interactive session. It reads one
 * command per line from standard input and prints on standard output each message between the app
 * and its Dart side, each notification posted or removed, and each activity or service started.
 * perform turns a command into a channel call, a system event or a device reply. settle, which
 * runs after every command and every 10 ms step of a wait, plays the device's part for what the
 * app has just asked for. It also keeps shared bookkeeping: pending results by request code, the
 * recognizer now listening, the Telecom connections, and the notifications already shown. parse
 * and json convert between JSON text and the channel values in both directions, with byte arrays
 * carried as base64: strings.
 */
package ru.sollarex.sollarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.telecom.Connection;
import android.telecom.TelecomManager;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.DartSide;
import unnamed.DeviceContactsProvider;
import unnamed.HealthSdk;
import unnamed.HostActivity;

/**
 * The start command: runs MainActivity (or the activity named by -Dsollarex.activity, with the launch extras of
 * -Dsollarex.extras) under Robolectric with the Flutter stand-in, reads the README's commands from standard input and
 * prints what the app does. It plays the device's part that Robolectric's defaults leave undone: the microphone,
 * the speech service, the text-to-speech engine, Telecom, the contacts, a location fix, usage events, Health
 * Connect records and screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    /**
     * Kept so new intents can be delivered to the same activity instance.
     */
    private ActivityController<? extends HostActivity> controller;
    private HostActivity activity;
    /**
     * One controller per service class, so later starts reach the instance created by the first
     * start.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Keys "tag/id" of the notifications already printed and still posted, which settle compares
     * against to print new and removed ones.
     */
    private final Set<String> shown = new HashSet<>();
    /**
     * Intents the activity started for a result, by request code, until a permissions or result
     * command answers them. A later start under the same code replaces the earlier one.
     */
    private final Map<Integer, Intent> forResult = new HashMap<>();
    /** Recognizers seen, with the intent each last started listening with; the one that changed last listens. */
    private final Map<SpeechRecognizer, Intent> recognizers = new LinkedHashMap<>();
    /**
     * The recognizer whose started intent changed most recently in settle, which the recognize
     * command answers.
     */
    private SpeechRecognizer listening;
    /**
     * The last engine whose init was reported, so each new TextToSpeech gets exactly one onInit.
     */
    private TextToSpeech startedTts;
    /** Connections Telecom created through the app's connection service, and the call requests handled so far. */
    private final List<Connection> connections = new ArrayList<>();
    /**
     * How many of Telecom's incoming and outgoing records settle has already allowed, so each
     * record gets one connection.
     */
    private int incomingHandled;
    private int outgoingHandled;
    /**
     * Captured before run() redirects System.out, so say still writes to the real standard output.
     */
    private static final java.io.PrintStream OUT = System.out;

    /**
     * Runs this class through JUnitCore so the Robolectric runner sets up the Android environment.
     * Failure traces go to standard error, and the exit code is 0 only on success.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartCommand.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Standard output carries only the session; what the framework prints goes to standard error.
        System.setOut(System.err);
        // The printer sees every call, reply and event that passes through the Dart side.
        DartSide.listener = new Printer();
        String name = System.getProperty("sollarex.activity", "MainActivity");
        // Any other name, or none, runs MainActivity.
        Class<? extends HostActivity> cls = "AssistActivity".equals(name) ? AssistActivity.class : MainActivity.class;
        Application app = RuntimeEnvironment.getApplication();
        // Each AudioRecord the app opens gets its own Microphone, and all of them read the same
        // shared samples.
        ShadowAudioRecord.setSourceProvider(Microphone::new);
        // Outgoing calls are permitted, so the app's placeCall requests reach Telecom and settle
        // can create their connections.
        shadowOf(app.getSystemService(TelecomManager.class)).setIsOutgoingCallPermitted(true);
        // Usage access is off until the user turns it on (grant android:get_usage_stats).
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The contacts provider is registered under the contacts authority before the activity
        // starts, so the app's contact queries reach it.
        Robolectric.buildContentProvider(DeviceContactsProvider.class).create(ContactsContract.AUTHORITY);
        // The activity starts with the extras given as JSON, and setup() takes it to resumed.
        controller = Robolectric.buildActivity(cls, extras(new Intent(app, cls), System.getProperty("sollarex.extras"))).setup();
        activity = controller.get();
        say("started " + cls.getSimpleName() + " (entrypoint " + activity.engine.dartEntrypoint + ")");
        // Reports what the activity did at startup before the first command is read.
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                perform(line);
            } catch (Exception e) {
                // A failing command is printed and the session goes on to the next line.
                say("failed: " + e);
            }
            settle();
        }
        // Replies that come from the app's threads after the last command still get printed.
        pass(1000);
        // Stops printing once the session is over.
        DartSide.listener = null;
    }

    private void perform(String line) throws Exception {
        // At most four words, so the fourth keeps its spaces. For example, `call ch m {"a": 1}`
        // gives w[3] = `{"a": 1}`.
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "call":
                activity.engine.dart.call(w[1], w[2], w.length > 3 ? parse(w[3]) : null);
                break;
            case "listen":
                // listen takes only a channel before its arguments, so the split stops at three.
                String[] l = line.split("\\s+", 3);
                activity.engine.dart.listen(l[1], l.length > 2 ? parse(l[2]) : null);
                break;
            case "cancel":
                activity.engine.dart.cancel(w[1]);
                break;
            case "grant":
                // Drops the word grant and grants each name after it, splitting on whitespace.
                for (String permission : line.substring(6).trim().split("\\s+")) {
                    // An app-op such as android:get_usage_stats is special access the user turns on in settings.
                    if (permission.startsWith("android:")) {
                        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(permission, Process.myUid(),
                                activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
                    } else {
                        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
                    }
                }
                break;
            case "permissions": {
                // permissions CODE granted|other: answers a waiting permission request, granting
                // every name it asked for only when the word is granted.
                Intent request = requested(Integer.parseInt(w[1]));
                if (request == null) break;
                String[] perms = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                boolean granted = "granted".equals(w[2]);
                if (granted) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(perms);
                int[] results = new int[perms.length];
                // 0 and -1 are Android's granted and denied results, one per requested name.
                java.util.Arrays.fill(results, granted ? 0 : -1);
                // The results arrive the way the system's permission screen returns them, as an
                // activity result carrying the names and results extras.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                break;
            }
            case "result": {
                // result CODE ok|other [json]: any word other than ok answers as canceled, with no
                // data intent unless JSON follows.
                Intent request = requested(Integer.parseInt(w[1]));
                if (request == null) break;
                Intent data = null;
                if (w.length > 3) {
                    JSONObject o = new JSONObject(w[3]);
                    data = new Intent();
                    if (o.has("data")) data.setData(Uri.parse(o.getString("data")));
                    JSONArray clip = o.optJSONArray("clip");
                    if (clip != null) {
                        // The first clip URI starts the ClipData labelled picked, and each further
                        // URI becomes another item, so a list of two URIs gives two items.
                        ClipData c = ClipData.newRawUri("picked", Uri.parse(clip.getString(0)));
                        for (int i = 1; i < clip.length(); i++) c.addItem(new ClipData.Item(Uri.parse(clip.getString(i))));
                        data.setClipData(c);
                    }
                }
                shadowOf(activity).receiveResult(request, "ok".equals(w[2]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            case "intent":
                // intent [json]: the rest of the line after the word intent becomes extras on a
                // new intent to the running activity.
                controller.newIntent(extras(new Intent(activity, activity.getClass()), w.length > 1 ? line.substring(6).trim() : null));
                break;
            case "pip":
                // Reports picture-in-picture mode turning on for the word on and off for any other
                // word.
                activity.onPictureInPictureModeChanged("on".equals(w[1]), new Configuration());
                break;
            case "tap":
                // tap KEY [ACTION]: with no index, the notification's content intent is sent.
                tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
                break;
            case "broadcast": {
                Intent intent = extras(new Intent(activity, Class.forName(w[1])), w.length > 3 ? w[3] : null);
                // A dash as the action sends the broadcast with no action set.
                if (!"-".equals(w[2])) intent.setAction(w[2]);
                activity.getApplicationContext().sendBroadcast(intent);
                break;
            }
            case "service": {
                Intent intent = extras(new Intent(activity, Class.forName(w[1])), w.length > 3 ? w[3] : null);
                intent.setAction(w[2]);
                startService(intent);
                break;
            }
            case "wait":
                pass(Long.parseLong(w[1]));
                break;
            case "mic":
                // mic PATH: the WAV file's samples are what the microphone hears next.
                Microphone.hear(Files.readAllBytes(Paths.get(line.substring(4).trim())));
                break;
            case "recognize":
                // recognize KIND [text]: the text is the rest of the line with its spaces; for
                // error it is the error code.
                recognize(w[1], w.length > 2 ? line.split("\\s+", 3)[2] : "");
                break;
            case "voice": {
                String[] v = line.split("\\s+");
                Set<String> features = new HashSet<>(Arrays.asList(v).subList(3, v.length));
                Locale locale = Locale.forLanguageTag(v[2]);
                ShadowTextToSpeech.addLanguageAvailability(locale);
                ShadowTextToSpeech.addVoice(new Voice(v[1], locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL,
                        features.remove("network"), features));
                break;
            }
            case "telecom":
                telecom(w[1], w[2]);
                break;
            case "contact": {
                String[] c = line.split("\\s+");
                // contact NAME followed by any number of further words, which are passed to the
                // contacts provider.
                DeviceContactsProvider.add(c[1], Arrays.copyOfRange(c, 2, c.length));
                break;
            }
            case "location": {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(w[1]));
                // location LAT LON [ACCURACY]: the fix is stamped with the current wall and
                // elapsed time.
                fix.setLongitude(Double.parseDouble(w[2]));
                if (w.length > 3) fix.setAccuracy(Float.parseFloat(w[3]));
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                ShadowLocationManager locations = shadowOf(activity.getSystemService(LocationManager.class));
                locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                // The provider is enabled and the fix is both stored as the last known location
                // and delivered to registered listeners.
                locations.simulateLocation(fix);
                break;
            }
            case "usage":
                // usage PACKAGE TIME TYPE, with the time read by time().
                shadowOf(activity.getSystemService(UsageStatsManager.class)).addEvent(w[1], time(w[2]), Integer.parseInt(w[3]));
                break;
            case "health": {
                String[] h = line.split("\\s+");
                HealthSdk.getOrCreate(activity).records.add(new HealthSdk.Record(h[1], time(h[2]), time(h[3]),
                        h.length > 4 ? Long.parseLong(h[4]) : 0));
                break;
            }
            case "screenshot": {
                // The system tells the activity's screen-capture observer, which runs each registered callback.
                Object handler = ReflectionHelpers.getField(activity, "mScreenCaptureCallbackHandler");
                if (handler == null) say("no screen-capture callback is registered");
                else ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(handler, "mObserver"), "onScreenCaptured");
                break;
            }
            default:
                say("unknown command: " + w[0]);
        }
    }

    /** A time in epoch milliseconds, or -N for N ms before now. */
    private static long time(String s) {
        // For example, "-60000" is one minute before now, and a value without a dash is taken as
        // epoch milliseconds as is.
        return s.startsWith("-") ? System.currentTimeMillis() - Long.parseLong(s.substring(1)) : Long.parseLong(s);
    }

    /** The speech service answers the recognizer that last started listening. */
    private void recognize(String what, String text) {
        // Stays null until settle has seen a recognizer start listening.
        if (listening == null) {
            say("no recognizer is listening");
            return;
        }
        Bundle results = new Bundle();
        // The whole text is a single candidate.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        ShadowSpeechRecognizer r = shadowOf(listening);
        switch (what) {
            case "partial":
                r.triggerOnPartialResults(results);
                break;
            case "final":
                r.triggerOnResults(results);
                break;
            case "segment":
                r.triggerOnSegmentResults(results);
                break;
            case "end":
                r.triggerOnEndOfSegmentedSession();
                break;
            case "error":
                // A text that is not a number throws here, and the run loop prints that as failed.
                r.triggerOnError(Integer.parseInt(text));
                break;
            default:
                say("unknown recognition: " + what);
        }
    }

    /** The user presses a button of the system's call screen for a call Telecom holds. */
    private void telecom(String button, String id) {
        for (Connection c : connections) {
            // A call is matched by the scheme-specific part of its address: for a tel: address,
            // the number. Connections without an address are skipped, and only the first match is
            // pressed.
            if (c.getAddress() == null || !id.equals(c.getAddress().getSchemeSpecificPart())) continue;
            switch (button) {
                case "answer":
                    // Answers with the video state the connection already has.
                    c.onAnswer(c.getVideoState());
                    break;
                case "reject":
                    c.onReject();
                    break;
                case "hold":
                    c.onHold();
                    break;
                case "unhold":
                    c.onUnhold();
                    break;
                case "disconnect":
                    c.onDisconnect();
                    break;
                default:
                    say("unknown button: " + button);
            }
            return;
        }
        say("no call " + id);
    }

    /** The intent the activity started for a result under that request code, if it is still unanswered. */
    private Intent requested(int code) {
        // Removed on lookup, so each request is answered at most once.
        Intent request = forResult.remove(code);
        if (request == null) say("no request " + code + " is waiting");
        return request;
    }

    /** Sends a posted notification's content intent, or one of its actions, as Android would. */
    private void tap(String key, int action) throws Exception {
        for (StatusBarNotification sbn : manager().getActiveNotifications()) {
            // Keys are "tag/id", and an untagged notification has the key "null/ID".
            if (!key.equals(sbn.getTag() + "/" + sbn.getId())) continue;
            Notification n = sbn.getNotification();
            // An action index beyond the notification's actions throws.
            PendingIntent pi = action < 0 ? n.contentIntent : n.actions[action].actionIntent;
            Intent intent = shadowOf(pi).getSavedIntent();
            if (shadowOf(pi).isActivityIntent()) {
                // An activity intent for the running activity's class arrives as a new intent. Any
                // other activity intent goes to startActivity, where settle prints it.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getClass().getName())) {
                    controller.newIntent(intent);
                } else {
                    activity.startActivity(intent);
                }
            } else if (shadowOf(pi).isBroadcastIntent()) {
                activity.getApplicationContext().sendBroadcast(intent);
            } else {
                startService(intent);
            }
            // Only a tap on the content itself removes an auto-cancel notification; pressing one
            // of its actions leaves it posted.
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0 && action < 0) manager().cancel(sbn.getTag(), sbn.getId());
            return;
        }
        say("no notification " + key);
    }

    private void startService(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        ServiceController<? extends Service> sc = services.get(cls);
        if (sc == null) {
            sc = Robolectric.buildService(cls, intent).create();
            services.put(cls, sc);
        }
        // Every start, the first included, goes through startCommand with the new intent.
        sc.withIntent(intent).startCommand(0, services.size());
    }

    /** Lets the time pass, for the app's threads and for the main looper's clock alike. */
    private void pass(long millis) throws Exception {
        // Steps of 10 ms of real time, each also advancing the main looper by 10 ms and settling.
        // A wait of 1000 is at most about 100 steps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            settle();
        }
    }

    /**
     * Plays the device's part in what the app has just asked for (the text-to-speech engine starts, Telecom creates
     * the requested calls, the recognizer that started listening is noted), runs the main looper and prints the
     * notifications and the started activities and services since the last look.
     */
    private void settle() throws Exception {
        // Runs what the last command posted first, so new engines, recognizers and calls exist
        // before they are looked for.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only an engine not seen before with an init listener is started, and it always reports
        // SUCCESS.
        if (tts != null && tts != startedTts && shadowOf(tts).getOnInitListener() != null) {
            startedTts = tts;
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Only the latest recognizer is added. The null entry means its first started intent
        // counts as a change.
        if (latest != null) recognizers.putIfAbsent(latest, null);
        for (Map.Entry<SpeechRecognizer, Intent> e : recognizers.entrySet()) {
            Intent started = shadowOf(e.getKey()).getLastRecognizerIntent();
            // Compared by identity: a new intent object means startListening ran again. If several
            // recognizers changed, the last in insertion order becomes the listening one.
            if (started != e.getValue()) {
                e.setValue(started);
                listening = e.getKey();
            }
        }
        ShadowTelecomManager telecom = shadowOf(activity.getSystemService(TelecomManager.class));
        List<ShadowTelecomManager.IncomingCallRecord> incoming = telecom.getAllIncomingCalls();
        while (incomingHandled < incoming.size()) connections.add(telecom.allowIncomingCall(incoming.get(incomingHandled++)));
        List<ShadowTelecomManager.OutgoingCallRecord> outgoing = telecom.getAllOutgoingCalls();
        while (outgoingHandled < outgoing.size()) connections.add(telecom.allowOutgoingCall(outgoing.get(outgoingHandled++)));
        // Runs the callbacks the new connections posted before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> now = new HashSet<>();
        for (StatusBarNotification sbn : manager().getActiveNotifications()) {
            String key = sbn.getTag() + "/" + sbn.getId();
            now.add(key);
            // Only a key not already shown is printed, so an update to a notification still posted
            // prints nothing. A key that was removed and posted again prints again.
            if (shown.add(key)) {
                Notification n = sbn.getNotification();
                StringBuilder line = new StringBuilder("notify " + key + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                // Each action title is appended in brackets, in the order the notification lists
                // them.
                if (n.actions != null) for (Notification.Action a : n.actions) line.append(" [").append(a.title).append("]");
                say(line.toString());
            }
        }
        for (Iterator<String> it = shown.iterator(); it.hasNext(); ) {
            String key = it.next();
            if (!now.contains(key)) {
                it.remove();
                // Forgotten once removed, so the key can be printed again later.
                say("removed " + key);
            }
        }
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            // Kept for a later permissions or result command with the same code.
            forResult.put(r.requestCode, r.intent);
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) say("start " + i.toUri(0));
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            say("start service " + i.toUri(0));
            // Started services are also run here, since nothing else would create them.
            startService(i);
        }
    }

    private NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Intent extras(Intent intent, String json) throws Exception {
        // Null or empty JSON leaves the intent unchanged.
        if (json == null || json.isEmpty()) return intent;
        return intent.putExtras(bundle(new JSONObject(json)));
    }

    /** A JSON object as a Bundle; an object value becomes a nested Bundle, as a notification's data travels. */
    private static Bundle bundle(JSONObject o) throws Exception {
        Bundle b = new Bundle();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            // Only int, long, double and boolean keep their types; arrays and null become strings
            // through String.valueOf. For example, {"id":5,"n":{"k":"v"}} gives int id 5 and a
            // nested Bundle n.
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Double) b.putDouble(k, (Double) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof JSONObject) b.putBundle(k, bundle((JSONObject) v));
            else b.putString(k, String.valueOf(v));
        }
        return b;
    }

    /** JSON text to the Java values Flutter's standard codec would give. */
    static Object parse(String json) throws Exception {
        // Parses a single JSON value, which may be an object, array, string, number, boolean or
        // null.
        return toJava(new JSONTokener(json).nextValue());
    }

    private static Object toJava(Object v) throws Exception {
        // JSON null becomes Java null.
        if (v == JSONObject.NULL) return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, toJava(o.get(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(toJava(a.get(i)));
            return l;
        }
        // A string starting with base64: becomes the bytes it encodes; for example, "base64:AAE="
        // gives {0, 1}.
        if (v instanceof String && ((String) v).startsWith("base64:")) return Base64.decode(((String) v).substring(7), Base64.NO_WRAP);
        // Numbers, booleans and other strings pass through as org.json read them.
        return v;
    }

    private static String quote(String s) {
        // JSONObject.quote escapes a slash as \/, which is turned back to keep paths readable.
        return JSONObject.quote(s).replace("\\/", "/");
    }

    /**
     * The reverse of parse, so a printed value can be pasted back as a command argument. Byte
     * arrays become base64: strings, maps become objects and iterables become arrays, each
     * recursively.
     */
    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof byte[]) return quote("base64:" + Base64.encodeToString((byte[]) v, Base64.NO_WRAP));
        if (v instanceof String) return quote((String) v);
        if (v instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (s.length() > 1) s.append(',');
                s.append(quote(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return s.append('}').toString();
        }
        if (v instanceof Iterable) {
            StringBuilder s = new StringBuilder("[");
            for (Object o : (Iterable<?>) v) {
                if (s.length() > 1) s.append(',');
                s.append(json(o));
            }
            return s.append(']').toString();
        }
        // Numbers and booleans print as JSON literals; any other object prints its toString
        // unquoted.
        return String.valueOf(v);
    }

    /**
     * Synchronized because replies and events come from the app's threads as well as the main
     * thread. Each line is flushed so a reader of standard output sees it at once.
     */
    private static synchronized void say(String line) {
        OUT.println(line);
        OUT.flush();
    }

    /**
     * The microphone: each read takes the real time of the samples it returns. It hears silence, or the 16-bit PCM
     * samples of the WAV file that {@code mic} gave, once, then silence again.
     */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Shared by all Microphone instances and guarded by the class lock. next is the index of
         * the next sample to hear.
         */
        private static short[] heard = new short[0];
        private static int next;
        private final AudioRecord record;

        Microphone(AudioRecord record) {
            this.record = record;
        }

        /** The samples of the WAV file's data chunk are what the microphone hears next. */
        static synchronized void hear(byte[] wav) {
            ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            // Skips the 12-byte RIFF header and then walks the chunks: each has a 4-byte id, a
            // 4-byte size and a body padded to an even length.
            b.position(12);
            while (b.remaining() >= 8) {
                int id = b.getInt(), size = b.getInt();
                if (id != 0x61746164) {
                    // Any chunk with another id is skipped, pad byte included.
                    b.position(b.position() + size + (size & 1));
                    continue;
                }
                // Clipped to the bytes actually present, so a truncated file still plays. Two
                // bytes make one 16-bit sample, so 32000 bytes give 16000 samples.
                heard = new short[Math.min(size, b.remaining()) / 2];
                b.asShortBuffer().get(heard);
                next = 0;
                return;
            }
            // Thrown to the run loop, which prints it as failed.
            throw new IllegalArgumentException("no data chunk");
        }

        /** The next samples, after the time they take to be spoken. */
        private short[] listen(int count) {
            try {
                // Sleeps for the time the samples take at the record's rate and channel count:
                // 1600 samples at 16000 Hz mono take 100 ms. Math.max keeps a zero rate from
                // dividing by zero.
                Thread.sleep(count * 1000L / Math.max(1, record.getSampleRate() * record.getChannelCount()));
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the reading thread, and the samples are still
                // returned.
                Thread.currentThread().interrupt();
            }
            short[] samples = new short[count];
            synchronized (Microphone.class) {
                // Once the heard samples run out, the rest of the array stays 0, which is silence.
                for (int i = 0; i < count && next < heard.length; i++) samples[i] = heard[next++];
            }
            return samples;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // Always fills and reports the whole request.
            System.arraycopy(listen(size), 0, data, offset, size);
            return size;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // Half as many samples as bytes, written little-endian, with the byte count returned.
            // An odd size leaves the last byte unwritten.
            short[] samples = listen(size / 2);
            ByteBuffer.wrap(data, offset, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
            return samples.length * 2;
        }
    }

    /**
     * Prints replies as "<-", messages the app sends to the Dart side as "->", and stream events
     * as "~>", with values in the same JSON that commands take.
     */
    private static final class Printer implements DartSide.Listener {
        @Override
        public void onReply(String channel, String method, DartSide.Reply r) {
            switch (r.kind) {
                case "success":
                    say("<- " + channel + " " + method + " success " + json(r.value));
                    break;
                case "error":
                    say("<- " + channel + " " + method + " error " + r.code + " " + r.message);
                    break;
                default:
                    say("<- " + channel + " " + method + " notImplemented");
            }
        }

        @Override
        public void onSent(DartSide.Sent s) {
            say("-> " + s.channel + " " + s.method + " " + json(s.arguments));
        }

        @Override
        public void onEvent(String channel, Object event) {
            say("~> " + channel + " " + json(event));
        }
    }
}
