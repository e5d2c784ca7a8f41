package ru.sollarex.sollarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DartSide;
import unnamed.HostActivity;

/**
 * The start command: runs MainActivity (or the activity named by -Dsollarex.activity) under Robolectric with the
 * Flutter stand-in, reads the README's commands from standard input and prints what the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    private ActivityController<? extends HostActivity> controller;
    private HostActivity activity;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<String> shown = new HashSet<>();
    private final Map<Integer, Intent> forResult = new HashMap<>();
    private static final java.io.PrintStream OUT = System.out;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartCommand.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Standard output carries only the session; what the framework prints goes to standard error.
        System.setOut(System.err);
        DartSide.listener = new Printer();
        String name = System.getProperty("sollarex.activity", "MainActivity");
        Class<? extends HostActivity> cls = "AssistActivity".equals(name) ? AssistActivity.class : MainActivity.class;
        controller = Robolectric.buildActivity(cls).setup();
        activity = controller.get();
        say("started " + cls.getSimpleName() + " (entrypoint " + activity.engine.dartEntrypoint + ")");
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                perform(line);
            } catch (Exception e) {
                say("failed: " + e);
            }
            settle();
        }
        // Replies that come from the app's threads after the last command still get printed.
        pass(1000);
        DartSide.listener = null;
    }

    private void perform(String line) throws Exception {
        String[] w = line.split("\\s+", 4);
        switch (w[0]) {
            case "call":
                activity.engine.dart.call(w[1], w[2], w.length > 3 ? parse(w[3]) : null);
                break;
            case "listen":
                String[] l = line.split("\\s+", 3);
                activity.engine.dart.listen(l[1], l.length > 2 ? parse(l[2]) : null);
                break;
            case "cancel":
                activity.engine.dart.cancel(w[1]);
                break;
            case "grant":
                shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(line.substring(6).trim().split("\\s+"));
                break;
            case "permissions": {
                Intent request = requested(Integer.parseInt(w[1]));
                if (request == null) break;
                String[] perms = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                boolean granted = "granted".equals(w[2]);
                if (granted) shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(perms);
                int[] results = new int[perms.length];
                java.util.Arrays.fill(results, granted ? 0 : -1);
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                break;
            }
            case "result": {
                Intent request = requested(Integer.parseInt(w[1]));
                if (request == null) break;
                Intent data = null;
                if (w.length > 3) {
                    JSONObject o = new JSONObject(w[3]);
                    data = new Intent();
                    if (o.has("data")) data.setData(Uri.parse(o.getString("data")));
                    JSONArray clip = o.optJSONArray("clip");
                    if (clip != null) {
                        ClipData c = ClipData.newRawUri("picked", Uri.parse(clip.getString(0)));
                        for (int i = 1; i < clip.length(); i++) c.addItem(new ClipData.Item(Uri.parse(clip.getString(i))));
                        data.setClipData(c);
                    }
                }
                shadowOf(activity).receiveResult(request, "ok".equals(w[2]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            case "intent":
                controller.newIntent(extras(new Intent(activity, activity.getClass()), w.length > 1 ? line.substring(6).trim() : null));
                break;
            case "pip":
                activity.onPictureInPictureModeChanged("on".equals(w[1]), new Configuration());
                break;
            case "tap":
                tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
                break;
            case "broadcast": {
                Intent intent = extras(new Intent(activity, Class.forName(w[1])), w.length > 3 ? w[3] : null);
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
            default:
                say("unknown command: " + w[0]);
        }
    }

    /** The intent the activity started for a result under that request code, if it is still unanswered. */
    private Intent requested(int code) {
        Intent request = forResult.remove(code);
        if (request == null) say("no request " + code + " is waiting");
        return request;
    }

    /** Sends a posted notification's content intent, or one of its actions, as Android would. */
    private void tap(String key, int action) throws Exception {
        for (StatusBarNotification sbn : manager().getActiveNotifications()) {
            if (!key.equals(sbn.getTag() + "/" + sbn.getId())) continue;
            Notification n = sbn.getNotification();
            PendingIntent pi = action < 0 ? n.contentIntent : n.actions[action].actionIntent;
            Intent intent = shadowOf(pi).getSavedIntent();
            if (shadowOf(pi).isActivityIntent()) {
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
        sc.withIntent(intent).startCommand(0, services.size());
    }

    /** Lets the time pass, for the app's threads and for the main looper's clock alike. */
    private void pass(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            settle();
        }
    }

    /** Runs the main looper and prints the notifications and the started activities and services since the last look. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> now = new HashSet<>();
        for (StatusBarNotification sbn : manager().getActiveNotifications()) {
            String key = sbn.getTag() + "/" + sbn.getId();
            now.add(key);
            if (shown.add(key)) {
                Notification n = sbn.getNotification();
                StringBuilder line = new StringBuilder("notify " + key + " " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                if (n.actions != null) for (Notification.Action a : n.actions) line.append(" [").append(a.title).append("]");
                say(line.toString());
            }
        }
        for (Iterator<String> it = shown.iterator(); it.hasNext(); ) {
            String key = it.next();
            if (!now.contains(key)) {
                it.remove();
                say("removed " + key);
            }
        }
        for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            forResult.put(r.requestCode, r.intent);
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) say("start " + i.toUri(0));
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            say("start service " + i.toUri(0));
            startService(i);
        }
    }

    private NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Intent extras(Intent intent, String json) throws Exception {
        if (json == null || json.isEmpty()) return intent;
        JSONObject o = new JSONObject(json);
        Bundle b = new Bundle();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Double) b.putDouble(k, (Double) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else b.putString(k, String.valueOf(v));
        }
        return intent.putExtras(b);
    }

    /** JSON text to the Java values Flutter's standard codec would give. */
    static Object parse(String json) throws Exception {
        return toJava(new JSONTokener(json).nextValue());
    }

    private static Object toJava(Object v) throws Exception {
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
        if (v instanceof String && ((String) v).startsWith("base64:")) return Base64.decode(((String) v).substring(7), Base64.NO_WRAP);
        return v;
    }

    private static String quote(String s) {
        return JSONObject.quote(s).replace("\\/", "/");
    }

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
        return String.valueOf(v);
    }

    private static synchronized void say(String line) {
        OUT.println(line);
        OUT.flush();
    }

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
