package unnamed;

import android.os.IBinder;

/** Health Connect client stand-in: proxy of the set-permission-token callback. */
public class TokenCallbackProxy extends HealthSdkBinder {
    public TokenCallbackProxy(IBinder remote) {
        super(remote);
    }
}
