package unnamed;

import android.app.Activity;
import android.os.Build;

/** firebase-encoders stand-in (an R8-merged static helper): what is left of it is the screen-capture callback check. */
public final class ProtoDescriptors {
    private ProtoDescriptors() {
    }

    /** True when the callback can be registered as a screen-capture callback (API 34+), false for null. */
    public static boolean isSupportedCallback(Object callback) {
        return Build.VERSION.SDK_INT >= 34 && callback instanceof Activity.ScreenCaptureCallback;
    }
}
