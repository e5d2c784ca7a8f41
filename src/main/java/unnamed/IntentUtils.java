package unnamed;

import android.content.Intent;

/** Reads how the app was entered from its launch intent. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * The entry source in the intent's {@code sollarex_entry} extra when it is one of
     * {@link VoiceEntryHandler#launchSources} (qs_tile, shortcut, widget, open); otherwise null.
     */
    public static String sourceOf(Intent intent) {
        String source = intent == null ? null : intent.getStringExtra("sollarex_entry");
        return source != null && VoiceEntryHandler.launchSources.contains(source) ? source : null;
    }
}
