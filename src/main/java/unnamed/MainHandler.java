package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The main-looper handler and the attached push channel, through which pushes reach Dart. */
public final class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The push channel (SollarexPlatformHandler kind 16) while a main screen is attached, else null. */
    public static volatile SollarexPlatformHandler execSync;

    private MainHandler() {
    }
}
