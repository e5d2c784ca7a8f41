package unnamed;

import android.app.Activity;

/** Flutter engine stand-in: the activity a plugin is attached to (Flutter's ActivityPluginBinding). */
public final class ActivityBindingHandle {
    public final Activity activity;

    public ActivityBindingHandle(Activity activity) {
        this.activity = activity;
    }
}
