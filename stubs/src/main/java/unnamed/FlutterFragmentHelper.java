package unnamed;

import ru.sollarex.calls.SecretaryTtsPlugin;

/** Flutter engine stand-in: registers the app's plugins with an engine (Flutter's GeneratedPluginRegister). */
public final class FlutterFragmentHelper {
    private FlutterFragmentHelper() {
    }

    public static void ensureEngineAttached(FlutterEngineHost engine) {
        engine.add(new SecretaryTtsPlugin());
        engine.add(new ScreenGuardPlugin());
        engine.add(new com.cloudwebrtc.webrtc.FlutterWebRTCPlugin());
    }
}
