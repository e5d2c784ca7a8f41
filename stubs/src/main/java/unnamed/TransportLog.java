package unnamed;

import android.util.Log;

/** datatransport stand-in: {@code Logging}, log calls under "TRuntime." tags. */
public final class TransportLog {
    private TransportLog() {
    }

    public static String tag(String name) {
        String tag = "TRuntime." + name;
        // Always cuts the tag to 23 characters, whereas the library cuts only below API 26.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void error(String name, String message, Throwable error) {
        Log.e(tag(name), message, error);
    }

    public static void debug(String name, String format, Object arg) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }
}
