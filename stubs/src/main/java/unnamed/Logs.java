package unnamed;

import android.util.Log;

/** CameraX stand-in: camera-core's Logger. */
public final class Logs {
    private Logs() {
    }

    public static void debug(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    /**
     * Always logs; CameraX's Logger checks the level first.
     */
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
