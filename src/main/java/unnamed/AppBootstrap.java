package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;

/** Application start-up state, and the way back from a tapped notification to the data it was posted with. */
public final class AppBootstrap {
    public static final AppBootstrap instance = new AppBootstrap();
    /** Extra of a notification's content intent that holds its data map. */
    public static final String EXTRA_PUSH_DATA = "sollarex_push_data";

    /** The running application, set before any push bridge starts. */
    public static volatile Application application;

    private AppBootstrap() {
    }

    public static void attach(Application app) {
        application = app;
    }

    /** The data of the notification that opened this intent (see NotificationHelper.show), or null. */
    public static LinkedHashMap extractDeepLinkArgs(Intent intent) {
        Bundle data = intent != null ? intent.getBundleExtra(EXTRA_PUSH_DATA) : null;
        if (data == null)
            return null;
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        for (String key : data.keySet())
            args.put(key, data.getString(key));
        return args;
    }
}
