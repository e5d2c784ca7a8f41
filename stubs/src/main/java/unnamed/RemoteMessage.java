package unnamed;

import android.os.Bundle;

/**
 * Firebase stand-in: one FCM message. {@code data} and {@code notification} are filled lazily by the reader
 * (SollarexFcmService does what the library's getData/getNotification do).
 */
public final class RemoteMessage {
    public final Bundle bundle;
    public DataMap data;
    public RemoteNotification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
