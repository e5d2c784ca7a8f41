package unnamed;

import android.content.Context;

/** Keeps the current push registration token: the first one fetched at start-up, then every new one. */
public final class SubscriptionHelper {
    public static final String PREFS = "sollarex_push";

    private SubscriptionHelper() {
    }

    public static void onNewToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("provider", "fcm")
            .putString("token", token)
            .apply();
    }
}
