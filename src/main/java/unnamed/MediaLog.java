package unnamed;

import android.util.Log;

/** The app's logger, plus error(), which throws as Kotlin's error() does. */
public final class MediaLog {
    private static final String TAG = "Sollarex";

    private MediaLog() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /** Always throws IllegalStateException(message + value). */
    public static void error(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}
