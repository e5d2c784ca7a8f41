/*
 * Runnable that adds FLAG_SECURE to the activity's window when enabled is true and clears it
 * otherwise, which hides the window from screenshots while the flag is set.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** Sets or clears the activity window's FLAG_SECURE; kind 0 is the only kind. */
public final class SecureFlagRunnable implements Runnable {
    public final boolean enabled;
    public final Activity activity;
    public final int kind;

    public SecureFlagRunnable(boolean enabled, Activity activity, int kind) {
        this.enabled = enabled;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Window flags are changed on the activity's UI thread.
        if (enabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
