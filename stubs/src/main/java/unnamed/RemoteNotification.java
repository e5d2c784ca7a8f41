package unnamed;

/** Firebase stand-in: RemoteMessage.Notification, the title and body of a notification payload. */
public final class RemoteNotification {
    public final String title;
    public final String body;

    public RemoteNotification(NotificationParams params) {
        this.title = params.getString("title");
        this.body = params.getString("body");
    }
}
