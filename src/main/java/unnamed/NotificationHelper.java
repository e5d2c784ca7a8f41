package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import ru.sollarex.sollarex.MainActivity;

/**
 * The common notification path of push messages and plan reminders. A call push goes to Dart instead; anything
 * else becomes a notification whose tap brings its data back to Dart as "onOpen".
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    static final String CHANNEL_PUSH = "sollarex_push";
    static final String CHANNEL_REMINDERS = "sollarex_reminders";
    /** Ids of notifications without a collapse key, so such messages do not replace each other. */
    private static final AtomicInteger nextId = new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

    private NotificationHelper() {
    }

    /** Notifications are switched on for the app and, from API 33, the permission is granted. */
    public static boolean canPost(Context ctx) {
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        if (manager == null || !manager.areNotificationsEnabled())
            return false;
        return Build.VERSION.SDK_INT < 33
            || ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows one message. {@code data} holds the app data ("kind", "collapse_key" and the rest); a "call" push is
     * handed to Dart as "onCallPush", or rings through Telecom while no main screen is attached.
     */
    public static void show(Context ctx, Map data, String title, String body) {
        Object kind = data.get("kind");
        if ("call".equals(kind)) {
            SollarexPlatformHandler push = MainHandler.execSync;
            if (push != null) {
                MainHandler.handler.post(new DispatchRunnable(push, 11, data));
            } else {
                Object video = data.get("video");
                CallRegistry.showIncoming(ctx, (String) data.get("call_id"), (String) data.get("name"),
                    "1".equals(video) || "true".equals(video));
            }
            return;
        }
        if (!canPost(ctx) || (title == null && body == null))
            return;
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        String tag = (String) data.get("collapse_key");
        int id = tag != null ? tag.hashCode() : nextId.incrementAndGet();
        String channel = "reminder".equals(kind) ? CHANNEL_REMINDERS : CHANNEL_PUSH;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channel,
                channel.equals(CHANNEL_REMINDERS) ? "Reminders" : "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The tap opens the main screen with the data, which AppBootstrap.extractDeepLinkArgs reads back.
        Bundle extras = new Bundle();
        for (Object entry : data.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            extras.putString(String.valueOf(e.getKey()), e.getValue() != null ? String.valueOf(e.getValue()) : null);
        }
        Intent open = new Intent(ctx, MainActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(AppBootstrap.EXTRA_PUSH_DATA, extras);
        PendingIntent content = PendingIntent.getActivity(ctx, id, open,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(ctx, channel)
            : new Notification.Builder(ctx).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_DEFAULT);
        builder
            .setSmallIcon(2131230842)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(content);
        if (body != null)
            builder.setStyle(new Notification.BigTextStyle().bigText(body));
        try {
            manager.notify(tag, id, builder.build());
        } catch (SecurityException ignored) {
            // Posting can be refused when the notification permission is missing.
        }
    }
}
