package unnamed;

import android.app.Activity;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Health Connect access for the habits channel. Kind 0 (healthAuth) asks for {@link HealthPermissions} on the UI
 * thread (request 7104) and answers whether the request went out; kind 1 (healthGranted) answers whether all of
 * them are granted. Runs off the UI thread.
 */
public final class HealthAccessTask implements Callable<Object> {
    public final SollarexPluginHandler host;
    public final int kind;

    public HealthAccessTask(SollarexPluginHandler host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Object call() throws InterruptedException {
        Activity activity = (Activity) host.owner;
        if (kind == 0) {
            PermissionRequestState state = new PermissionRequestState();
            CountDownLatch latch = new CountDownLatch(1);
            host.handler.post(new DispatchTask(state, activity, latch, 15));
            latch.await();
            return state.requested;
        }
        HealthSdk client = HealthSdk.getOrCreate(activity);
        for (String permission : HealthPermissions.permissions) {
            if (!client.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }
}
