package unnamed;

import android.util.Log;

/** audioswitch stand-in: its Logger, which logs only when enabled. */
public final class AudioLog {
    public final boolean enabled;

    public AudioLog(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
