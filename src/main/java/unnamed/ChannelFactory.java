package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The alarm notification channel of plan reminders (API 26+). */
public final class ChannelFactory {
    public static final String CHANNEL_ID = "sollarex_alarm";

    private ChannelFactory() {
    }

    /** A high-importance channel named {@code name}; the caller adds the description and the alarm sound. */
    public static NotificationChannel create(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /** An alarm asks to sound through Do Not Disturb; the system honours it only where the user allows. */
    public static void applyGroup(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    /** Alarms vibrate and show in full on the lock screen. */
    public static void applyDefaults(NotificationChannel channel) {
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
