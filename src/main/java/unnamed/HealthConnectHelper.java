package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ru.sollarex.sollarex.MainActivity;

/** Health Connect provider app: its package, its store page and whether Health Connect can be used now. */
public final class HealthConnectHelper {
    public static String providerName = "com.google.android.apps.healthdata";

    private HealthConnectHelper() {
    }

    /** Opens the provider's page in the store app, or on the store's web site when no store app is installed. */
    public static void openInstall(MainActivity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + providerName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + providerName)));
        }
    }

    /** True when the Health Connect SDK reports itself available (status 3). */
    public static Boolean isAvailable(MainActivity activity) {
        return HealthSdk.getSdkStatus(activity, providerName) == 3;
    }
}
