package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Firebase stand-in: com.google.firebase.FirebaseApp, the registry of started apps keyed by name. */
public final class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Object LOCK = new Object();
    /** Started apps by name; read and written under {@link #LOCK}. */
    public static final Map<String, FirebaseApp> INSTANCES = new LinkedHashMap<>();

    public final Context applicationContext;
    public final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /** Starts the default app; a second start of the same name is refused, as Firebase does. */
    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME))
                throw new IllegalStateException("FirebaseApp name " + DEFAULT_APP_NAME + " already exists!");
            FirebaseApp firebaseApp = new FirebaseApp(app, options);
            INSTANCES.put(DEFAULT_APP_NAME, firebaseApp);
            return firebaseApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null)
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            return app;
        }
    }
}
