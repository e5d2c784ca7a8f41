package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The notification channel of the daily screen-time warning (API 26+). */
public final class NotificationApi26 {
    public static final String CHANNEL_ID = "sollarex_habits";

    private NotificationApi26() {
    }

    /** The channel is named after the user's warning title. */
    public static NotificationChannel channel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
