package unnamed;

/** Flutter engine stand-in: the fragment that hosts the Flutter view (Flutter's FlutterFragment). */
public class EngineFragment extends android.app.Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        /** True when the engine came from the host ready-made, so its plugins are already registered. */
        public boolean attached;
    }
}
