/*
 * Exercises the push side of the app: the token FcmBridge stores in the sollarex_push preferences
 * when the application starts, messages handed to SollarexFcmService, reminder and alarm
 * broadcasts to ReminderReceiver, and HabitsWarnReceiver's screen-time warning. Much of this work
 * finishes on other threads, so tests wait with Dart.until or Dart.run before they check the
 * shadow NotificationManager, the preferences, or the messages Dart was sent. setUp grants the
 * notification permission; tests that need it denied, or usage access changed, do that themselves.
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.sollarex.sollarex.Dart.until;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Process;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.sollarex.sollarex.habits.HabitsWarnReceiver;
import ru.sollarex.sollarex.push.FcmBridge;
import ru.sollarex.sollarex.push.ReminderReceiver;
import ru.sollarex.sollarex.push.SollarexFcmService;
import unnamed.DartSide;

/** Application start with the push bridge, FCM messages, plan reminders and the daily habits warning. */
@RunWith(RobolectricTestRunner.class)
public class PushAndRemindersTest {
    /**
     * The action under which message intents reach the messaging service in these tests.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // Every test starts with notifications allowed, so a missing notification points to the
        // code under test and not to the permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private SharedPreferences pushPrefs() {
        // Mode 0 is MODE_PRIVATE; these are the preferences the push bridge writes its token and
        // provider to.
        return app.getSharedPreferences("sollarex_push", 0);
    }

    /** Lets the main looper and the app's threads run until {@code done} holds, for up to ten seconds. */
    /** FCM starts the messaging service with the intent; it is handled on the service's worker thread. */
    private void deliver(Intent intent, BooleanSupplier handled) {
        // create() then startCommand(0, 1) hands the intent to the service as start id 1; the wait
        // that follows lets its worker thread finish.
        Robolectric.buildService(SollarexFcmService.class, intent).create().startCommand(0, 1);
        until(handled);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // The receiver may hand work to other threads, so Dart.run gives that work a short turn
        // before the caller checks.
        Dart.run(20);
    }

    private Notification posted(String tag) {
        // Notifications are looked up by tag, with the tag's hashCode as id, so this finds only
        // those posted with that pairing.
        return shadowOf(notifications).getNotification(tag, tag.hashCode());
    }

    @Test
    public void startUpTokenAndEachNewOneReachDart() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start-up token is written without blocking, so the test waits for it before asking
        // Dart's getToken.
        until(() -> pushPrefs().contains("token"));
        String token = (String) Dart.call(screen, "sollarex/push", "getToken", null).value;
        assertNotNull(token);
        assertEquals(token, pushPrefs().getString("token", null));
        // The provider entry records which push service issued the stored token.
        assertEquals("fcm", pushPrefs().getString("provider", null));

        // A NEW_TOKEN intent replaces the stored token, and getToken then answers the new value.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"),
            () -> "token-2".equals(pushPrefs().getString("token", null)));
        assertEquals("token-2", Dart.call(screen, "sollarex/push", "getToken", null).value);
    }

    @Test
    public void blankSettingsKeepPushOff() {
        // Waits for the start-up token first, so a late write cannot refill the preferences after
        // the clear.
        until(() -> pushPrefs().contains("token"));
        pushPrefs().edit().clear().commit();
        Resources real = app.getResources();
        // Every string resource reads as a single space, which the bridge treats as blank
        // settings.
        Resources blank = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return " ";
            }
        };
        // Starting the bridge with these blank resources must leave the token unset even after
        // Dart.run lets background work proceed.
        FcmBridge.start(new Application() {
            @Override
            public Resources getResources() {
                return blank;
            }
        });
        Dart.run(500);
        assertFalse(pushPrefs().contains("token"));
    }

    @Test
    public void messageIsShownAndItsTapOpensTheData() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(screen.get().engine.dart.sentNamed("onOpen").isEmpty());
        // A notification message: gcm.n.e with title and body is shown, and only the custom order
        // entry is passed on to Dart when it is tapped.
        deliver(new Intent(RECEIVE).putExtra("order", "42").putExtra("from", "1234")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Hello").putExtra("gcm.n.body", "Your order"),
            () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent starts the activity; the started intent is then handed to the
        // running screen as a new intent.
        shown.get(0).contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        screen.newIntent(tapped);
        List<DartSide.Sent> open = screen.get().engine.dart.sentNamed("onOpen");
        assertEquals(Map.of("order", "42"), open.get(0).arguments);

        // The tap starts the screen when the app is not running: the data reaches Dart once.
        screen.pause().stop().destroy();
        // A fresh activity launched with the tapped intent as its start intent, as when the app
        // was not running.
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class, tapped).setup();
        open = started.get().engine.dart.sentNamed("onOpen");
        // Exactly one onOpen shows the launch intent's data is sent once, not both at creation and
        // again later.
        assertEquals(1, open.size());
        assertEquals(Map.of("order", "42"), open.get(0).arguments);
    }

    @Test
    public void callPushGoesToDart() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A message with kind=call is sent to Dart's onCallPush with all its data, and no
        // notification is shown.
        deliver(new Intent(RECEIVE).putExtra("kind", "call").putExtra("call_id", "c-1"),
            () -> !screen.engine.dart.sentNamed("onCallPush").isEmpty());
        assertEquals(Map.of("kind", "call", "call_id", "c-1"), screen.engine.dart.sentNamed("onCallPush").get(0).arguments);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void reminderAndAlarmWithItsStopAction() throws Exception {
        // A reminder with an id is posted under the tag rem:<id>.
        broadcast(new Intent(app, ReminderReceiver.class).putExtra("id", "7").putExtra("title", "Walk").putExtra("body", "Now"));
        assertEquals("Walk", posted("rem:7").extras.getString(Notification.EXTRA_TITLE));

        broadcast(new Intent(app, ReminderReceiver.class).putExtra("id", "8").putExtra("alarm", true));
        Notification alarm = posted("alarm:8");
        // The alarm's title and its stop action label are read from the app's string resources.
        assertEquals(app.getString(2131689500), alarm.extras.getString(Notification.EXTRA_TITLE));
        // FLAG_INSISTENT makes the alarm's sound repeat until the user acts on it.
        assertTrue((alarm.flags & Notification.FLAG_INSISTENT) != 0);
        assertEquals(app.getString(2131689499), alarm.actions[0].title.toString());
        // Firing the stop action cancels the alarm:8 notification.
        alarm.actions[0].actionIntent.send();
        Dart.run(50);
        assertNull(posted("alarm:8"));
    }

    @Test
    public void reminderWithoutIdOrPermissionShowsNothing() {
        // Without an id nothing is posted; after the denial, neither a reminder nor an alarm is
        // posted either.
        broadcast(new Intent(app, ReminderReceiver.class).putExtra("title", "No id"));
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        broadcast(new Intent(app, ReminderReceiver.class).putExtra("id", "9").putExtra("title", "Hidden"));
        broadcast(new Intent(app, ReminderReceiver.class).putExtra("id", "10").putExtra("alarm", true));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void habitsWarningOncePerDay() {
        // The limit min is 2 minutes, and %T in the body is replaced with the measured time.
        app.getSharedPreferences("sollarex_habits", 0).edit()
            .putInt("min", 2).putString("title", "Screen time").putString("body", "Used %T").commit();
        // Usage access is granted through the app op, as the settings screen does on a device.
        shadowOf(app.getSystemService(AppOpsManager.class))
            .setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // Resumed 150 s ago and paused 10 s ago: 140 s of use, shown as 0 h 2 min, which meets the
        // limit of 2.
        shadowOf(usage).addEvent("com.example.game", now - 150_000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent("com.example.game", now - 10_000, UsageEvents.Event.ACTIVITY_PAUSED);
        // The day starts at local midnight: a zone where it is about noon keeps the usage within today.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, which puts local time near noon: at 03 UTC
        // the zone becomes GMT+9.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).getHour())));
        try {
            broadcast(new Intent(app, HabitsWarnReceiver.class));
            until(() -> shadowOf(notifications).getNotification("habits-warn", 7103) != null);
            Notification warning = shadowOf(notifications).getNotification("habits-warn", 7103);
            assertEquals("Used 0 h 2 min", warning.extras.getString(Notification.EXTRA_TEXT));

            // After the first warning is cleared, a second broadcast on the same day posts
            // nothing.
            notifications.cancelAll();
            broadcast(new Intent(app, HabitsWarnReceiver.class));
            Dart.run(1000);
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            // Restores the default zone so the tests that follow see the original time zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void habitsWarningNeedsALimitAndUsageAccess() {
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent("com.example.game", now - 150_000, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usage).addEvent("com.example.game", now - 10_000, UsageEvents.Event.ACTIVITY_PAUSED);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The first broadcast comes before any limit is stored, so it posts nothing.
        broadcast(new Intent(app, HabitsWarnReceiver.class));
        app.getSharedPreferences("sollarex_habits", 0).edit()
            .putInt("min", 1).putString("title", "Screen time").putString("body", "Used %T").commit();
        // Now a limit exists but usage access is ignored, so the second broadcast posts nothing
        // either.
        shadowOf(appOps).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        broadcast(new Intent(app, HabitsWarnReceiver.class));
        Dart.run(1000);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
