package unnamed;

import android.util.Log;

/** CameraX stand-in: camera2-pipe's logger switch (tag "CXCP"). */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
