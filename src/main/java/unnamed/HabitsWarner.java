/*
 * Builds a daily screen-time warning on Android usage events. scheduleWarning saves the minute
 * limit, title and body in the "sollarex_habits" preferences and sets an hourly alarm aimed at
 * HabitsWarnReceiver, or clears both when the limit is not positive. showWarning reads those
 * preferences, totals today's foreground time through getUsageByApp, and posts one notification
 * per day once the limit is reached. getUsageByApp pairs resume and pause events per package
 * through accumulateUsage, while getUsageEvents returns a flat screen on/off timeline; both yield
 * nothing without usage-stats access.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.sollarex.sollarex.MainActivity;
import ru.sollarex.sollarex.habits.HabitsWarnReceiver;

public abstract class HabitsWarner {
    public static void showWarning(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("sollarex_habits", 0);
        // A missing or non-positive limit means no warning is configured; scheduleWarning clears
        // the preferences when given minutes <= 0.
        int limitMin = prefs.getInt("min", 0);
        if (limitMin <= 0) {
            return;
        }
        Calendar today = Calendar.getInstance();
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR, so the key changes at local midnight.
        String dayKey = today.get(1) + "-" + today.get(6);
        // Warn at most once per day
        if (StringEquality.equal(prefs.getString("warned", null), dayKey)) {
            return;
        }
        // Fields 11 to 14 (hour of day, minute, second, millisecond) are zeroed so the query
        // starts at local midnight and covers today only.
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        today.set(14, 0);
        Map<String, Object> usage = getUsageByApp(ctx, today.getTimeInMillis(), System.currentTimeMillis());
        // Null means no usage access or no UsageStatsManager; "warned" stays unset, so a later
        // call tries again.
        if (usage == null) {
            return;
        }
        // Integer division floors, so 5,999,999 ms counts as 99 minutes.
        long usedMinutes = ((Long) usage.get("ms")).longValue() / 60000;
        if (usedMinutes >= limitMin) {
            // The day is marked before the notification is built, so a later return or a
            // SecurityException still suppresses further attempts today.
            prefs.edit().putString("warned", dayKey).apply();
            String title = prefs.getString("title", "");
            String str = "";
            if (title == null) {
                title = str;
            }
            String body = prefs.getString("body", str);
            if (body == null) {
                body = str;
            }
            // Use Russian units when the body contains Cyrillic letters
            boolean isCvk = false;
            int i = 0;
            int limit = body.length();
            while (true) {
                if (i >= limit) {
                    break;
                }
                char charAt = body.charAt(i);
                // Lowercase Cyrillic range, checked first.
                if ('а' <= charAt && charAt < '\u0450') {
                    isCvk = true;
                    break;
                }
                i++;
                // Uppercase Cyrillic range; the same character is tested again after i is
                // advanced.
                if ('А' <= charAt && charAt < 'а') {
                    isCvk = true;
                    break;
                }
            }
            // Reads the same "body" value again; this copy is the one the placeholder is replaced
            // in.
            String sb = prefs.getString("body", str);
            if (sb != null) {
                str = sb;
            }
            // For 135 minutes this gives hours 2 and a remainder of 15, shown as "2 h 15 min"; 120
            // minutes gives just "2 h", and 45 gives "0 h 45 min".
            long hours = usedMinutes / 60;
            long second = usedMinutes % 60;
            String cvkHours = isCvk ? "\u0447" : "h";
            String ch = isCvk ? "мин" : "min";
            String msg = second == 0 ? "" + hours + " " + cvkHours : "" + hours + " " + cvkHours + " " + second + " " + ch;
            Context ctx_ = ctx;
            // "%T" in the stored body marks where the formatted usage goes.
            String text = str.replace("%T", msg);
            NotificationManager ntm = ctx_.getSystemService(NotificationManager.class);
            if (ntm == null) {
                return;
            }
            // From API 26 a notification must belong to a channel, so the channel is created
            // before the builder is used.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationSupport.prepareChannel();
                ntm.createNotificationChannel(NotificationApi26.channel(title));
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a non-activity
            // context; 0x0c000000 combines FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE.
            PendingIntent mainActIntent = PendingIntent.getActivity(ctx_, 7102, new Intent(ctx_, MainActivity.class).addFlags(268435456), 0x0c000000);
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? NotificationApi26.builder(ctx_) : new Notification.Builder(ctx_);
            // This stripped copy, with only icon and title, is what a locked screen shows, since
            // the main notification uses visibility 0 (private).
            Notification publicVersion = (Build.VERSION.SDK_INT >= 26 ? NotificationApi26.builder(ctx_) : new Notification.Builder(ctx_)).setSmallIcon(2131230842).setContentTitle(title).build();
            publicVersion.getClass();
            Notification notification = builder.setSmallIcon(2131230842).setContentTitle(title).setContentText(text).setAutoCancel(true).setContentIntent(mainActIntent).setVisibility(0).setPublicVersion(publicVersion).build();
            try {
                // The fixed tag and id make each new warning replace the previous one instead of
                // stacking.
                ntm.notify("habits-warn", 7103, notification);
            } catch (SecurityException ignored) {
                // Notification permission missing; nothing to show
            }
        }
    }

    public static boolean hasUsageStatsAccess(Context ctx) {
        AppOpsManager appOpsManager = ctx.getSystemService(AppOpsManager.class);
        // Access counts only when the op mode is 0 (MODE_ALLOWED); API 29 and later go through
        // PlatformApis, older versions through checkOpNoThrow.
        return appOpsManager != null && (Build.VERSION.SDK_INT >= 29 ? PlatformApis.checkUsageStatsOp(appOpsManager, android.os.Process.myUid(), ctx.getPackageName()) : appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), ctx.getPackageName())) == 0;
    }

    /**
     * Returns "ms" (total tracked foreground time), "unlocks" (keyguard-hidden count) and "top"
     * (the first three entries after sorting with EntryComparator(2), each as a label and
     * millisecond pair).
     */
    public static Map<String, Object> getUsageByApp(Context ctx, long startTime, long endTime) {
        if (!hasUsageStatsAccess(ctx)) {
            return null;
        }
        UsageStatsManager systemService = ctx.getSystemService(UsageStatsManager.class);
        if (systemService == null) {
            return null;
        }
        UsageStatsManager usageStats = systemService;
        // The default home app is resolved so launcher time is not counted; if lookup fails it
        // stays null and only the name filters below apply.
        String launcherPkg = null;
        try {
            Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
            intent.getClass();
            ResolveInfo resolveActivity = ctx.getPackageManager().resolveActivity(intent, 0);
            if (resolveActivity != null) {
                ActivityInfo activityInfo = resolveActivity.activityInfo;
                if (activityInfo != null) {
                    launcherPkg = activityInfo.packageName;
                }
            }
        } catch (Exception e) {
            // Launcher stays unknown
        }
        UsageEvents queryEvents = usageStats.queryEvents(startTime, endTime);
        UsageEvents.Event ev = new UsageEvents.Event();
        // hashMap holds open sessions (package to resume time); hashMap2 accumulates finished
        // milliseconds per package.
        HashMap hashMap = new HashMap<Object, Object>();
        HashMap hashMap2 = new HashMap<Object, Object>();
        int unlocks = 0;
        while (queryEvents.hasNextEvent()) {
            queryEvents.getNextEvent(ev);
            String pkg = ev.getPackageName();
            if (pkg != null) {
                // 1: resumed, 2: paused, 16: screen off, 18: keyguard hidden
                switch (ev.getEventType()) {
                    case 1:
                        // Only the first resume of an open session is kept, so repeated resumes
                        // without a pause do not move its start.
                        if (!pkg.equals(launcherPkg) && !pkg.equals("com.android.systemui") && !StringUtils.contains(pkg, "launcher", true) && !pkg.equals("com.android.settings.intelligence") && !pkg.equals("com.google.android.permissioncontroller") && !hashMap.containsKey(pkg)) {
                            hashMap.put(pkg, ev.getTimeStamp());

                        }
                        break;
                    case 2:
                        accumulateUsage(hashMap, hashMap2, pkg, ev.getTimeStamp());
                        break;
                    case 16:
                        Set keys = hashMap.keySet();
                        keys.getClass();
                        // Screen off closes every open session at that moment; keys are copied to
                        // a list first because accumulateUsage removes entries while the loop
                        // runs.
                        for (Object next : CollectionUtils.toList(keys)) {
                            next.getClass();
                            accumulateUsage(hashMap, hashMap2, (String) next, ev.getTimeStamp());
                        }
                        break;
                    case 18:
                        unlocks++;
                        break;
                }
            }
        }
        // Sessions still open at the end are closed at the earlier of endTime and now, so a future
        // endTime never adds time that has not passed.
        long coerceAtMost = Math.min(endTime, System.currentTimeMillis());
        Set keys = hashMap.keySet();
        keys.getClass();
        for (Object next : CollectionUtils.toList(keys)) {
            next.getClass();
            accumulateUsage(hashMap, hashMap2, (String) next, coerceAtMost);
        }
        Set<Map.Entry<String, Long>> entrySet = hashMap2.entrySet();
        entrySet.getClass();
        List of = CollectionUtils.sortedWith(entrySet, new EntryComparator(2));
        Iterable iterable;
        // With more than three entries only the first three sorted ones are kept.
        if (3 < (of.size())) {
            ArrayList arrayList = new ArrayList(3);
            Iterator it = of.iterator();
            int taken = 0;
            while (it.hasNext()) {
                arrayList.add(it.next());
                taken += 1;
                if (taken == 3) {
                    break;
                }
            }
            iterable = CollectionUtils.optimizeReadOnly(arrayList);
        } else {
            iterable = CollectionUtils.toList(of);
        }
        ArrayList topApps = new ArrayList(CollectionUtils.sizeOrDefault(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            key.getClass();
            String str = (String) key;
            Object obj = null;
            try {
                // A package that is no longer installed makes this throw, which leads to the
                // fallback below.
                ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(str, 0);
                obj = ctx.getPackageManager().getApplicationLabel(applicationInfo);
                Object label = obj.toString();
                obj = label;
            } catch (Exception e) {
                // No label: fall back to the last package segment, capitalized
                int lastIndex = str.lastIndexOf('.', (str.length() - 1));
                if (lastIndex != -1) {
                    str = str.substring(lastIndex + 1, str.length());
                }
                if (str.length() > 0) {
                    String first = String.valueOf(str.charAt(0));
                    String upper = first.toUpperCase(Locale.ROOT);
                    upper.getClass();
                    Object capitalized = upper + str.substring(1);
                    str = (String) capitalized;
                }
                obj = str;
            }
            // Each top entry is a two-element list of label and milliseconds.
            topApps.add(CollectionUtils.listOf(new Object[]{obj, entry.getValue()}));
        }
        Iterable values = hashMap2.values();
        values.getClass();
        long totalMs = 0;
        // The total covers every tracked package, not just the three listed.
        for (Object ms : values) {
            totalMs += ((Number) ms).longValue();
        }
        return MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("ms", Long.valueOf(totalMs)), new KeyValuePair("unlocks", Integer.valueOf(unlocks)), new KeyValuePair("top", topApps)});
    }

    /**
     * Closes pkg's open session at timestamp; with start 1000, timestamp 61000 and 5000 already
     * stored, the stored value becomes 65000. If timestamp is not after the start, the session is
     * dropped and nothing is added.
     */
    public static final void accumulateUsage(HashMap<String, Long> hashMap, HashMap<String, Long> hashMap2, String pkg, long timestamp) {
        Long start = hashMap.remove(pkg);
        if (start != null) {
            long longValue = start;
            if (timestamp > longValue) {
                Long previous = hashMap2.get(pkg);
                hashMap2.put(pkg, timestamp - longValue + (previous != null ? previous : 0L));
            }
        }
    }

    /**
     * Returns an empty list, not null, when access or the service is missing.
     */
    public static List<Long> getUsageEvents(MainActivity mainActivity, long startTime, long endTime) {
        if (!hasUsageStatsAccess(mainActivity)) {
            return CollectionUtils.EMPTY_LIST;
        }
        UsageStatsManager systemService = mainActivity.getSystemService(UsageStatsManager.class);
        if (systemService == null) {
            return CollectionUtils.EMPTY_LIST;
        }

        UsageStatsManager usageStats = systemService;
        UsageEvents ues = usageStats.queryEvents(startTime, endTime);
        UsageEvents.Event ev = new UsageEvents.Event();
        ArrayList out = new ArrayList();
        while (ues.hasNextEvent()) {
            ues.getNextEvent(ev);
            int type = ev.getEventType();
            // Pairs of (1 = screen on / unlocked, 0 = screen off) and timestamp
            if (type == 15 || type == 18) {
                out.add(1L);
            } else if (type == 16) {
                out.add(0L);
            } else {
                continue;
            }
            // The timestamp is added only after a marker, so the list always has even length and
            // alternates marker and time.
            out.add(ev.getTimeStamp());
        }
        return out;
    }

    public static void scheduleWarning(MainActivity act, int minutes, String title, String body) {
        SharedPreferences prefs = act.getSharedPreferences("sollarex_habits", 0);
        AlarmManager am = act.getSystemService(AlarmManager.class);
        // A non-positive limit turns the feature off: every stored value, including the "warned"
        // day, is cleared.
        if (minutes <= 0) {
            prefs.edit().clear().apply();
            if (am != null) {
                // Cancelling needs a PendingIntent that matches the scheduled one, so the same
                // request code 7101 and receiver intent are used.
                PendingIntent clearPi = PendingIntent.getBroadcast(act, 7101, new Intent(act, HabitsWarnReceiver.class), 0x0c000000);
                clearPi.getClass();
                am.cancel(clearPi);
            }
            return;
        }
        // "warned" is left untouched, so if today was already warned a new limit will not warn
        // again until tomorrow.
        prefs.edit().putInt("min", minutes).putString("title", title).putString("body", body).apply();
        if (am != null) {
            // The first check comes one hour after now; type 3 is ELAPSED_REALTIME_WAKEUP,
            // repeating roughly hourly, and reusing code 7101 with FLAG_UPDATE_CURRENT replaces
            // any earlier alarm.
            long triggerAt = SystemClock.elapsedRealtime() + (60 * 60 * 1000);
            PendingIntent pi = PendingIntent.getBroadcast(act, 7101, new Intent(act, HabitsWarnReceiver.class), 0x0c000000);
            pi.getClass();
            am.setInexactRepeating(3, triggerAt, 60 * 60 * 1000, pi);
        }
    }
}
