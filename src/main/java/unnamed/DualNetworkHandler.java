package unnamed;

import android.content.Context;

/**
 * The "sollarex/dual_network" channel. The code names none of its methods, so every call is answered notImplemented
 * and there is nothing to release on dispose.
 */
public final class DualNetworkHandler implements MethodCallHandler {
    public final Context context;

    public DualNetworkHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        result.notImplemented();
    }

    public void dispose() {
    }
}
