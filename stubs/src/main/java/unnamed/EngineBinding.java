package unnamed;

import android.content.Context;

/** Flutter engine stand-in: what a plugin gets from the engine (Flutter's FlutterPluginBinding). */
public final class EngineBinding {
    public final Context applicationContext;
    public final EngineMessenger messenger;

    public EngineBinding(Context applicationContext, EngineMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
