package unnamed;

/**
 * Called right before the app creates a notification channel. The channels need no shared preparation, so it does
 * nothing; it keeps the call sites of ReminderReceiver and HabitsWarner as they are.
 */
public final class NotificationSupport {
    private NotificationSupport() {
    }

    public static void prepareChannel() {
    }
}
