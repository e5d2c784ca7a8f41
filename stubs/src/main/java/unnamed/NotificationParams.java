package unnamed;

import android.os.Bundle;

/** Firebase stand-in: reads the notification payload of an FCM message ({@code gcm.n.*} extras). */
public final class NotificationParams {
    private static final String PREFIX = "gcm.n.";
    private static final String OLD_PREFIX = "gcm.notification.";

    private final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** True when the message carries a notification payload (the {@code e} flag is "1"). */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString(PREFIX + "e")) || "1".equals(bundle.getString(OLD_PREFIX + "e"));
    }

    /** The payload value under {@code gcm.n.<key>}, or under the old {@code gcm.notification.<key>}. */
    public String getString(String key) {
        String value = bundle.getString(PREFIX + key);
        return value != null ? value : bundle.getString(OLD_PREFIX + key);
    }
}
