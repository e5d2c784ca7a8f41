package unnamed;

import android.os.IBinder;

/** Health Connect client stand-in: proxy over a remote callback binder. */
public class HealthSdkBinder {
    public final IBinder remote;

    public HealthSdkBinder(IBinder remote) {
        this.remote = remote;
    }
}
