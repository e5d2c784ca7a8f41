package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * Flutter engine stand-in: the base of the app's Flutter screens (Flutter's FlutterFragmentActivity). On create it
 * builds the engine, attaches it to this activity and lets the subclass configure it; on destroy it detaches it.
 */
public abstract class HostActivity extends Activity {
    static final String FRAGMENT_TAG = "flutter_fragment";

    protected EngineFragment flutterFragment;
    public FlutterEngineHost engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTransparencyMode() == BackgroundTransparency.transparent) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        flutterFragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (flutterFragment == null) {
            flutterFragment = new EngineFragment();
            getSupportFragmentManager().beginTransaction().add(flutterFragment, FRAGMENT_TAG).commitNow();
        }
        // The activity builds the engine itself; in Flutter the fragment creates and owns it.
        engine = new FlutterEngineHost(this, getDartEntrypointFunctionName());
        engine.attachToActivity(this);
        configureFlutterEngine(engine);
    }

    /**
     * Gives the platform fragment manager here; the real FlutterFragmentActivity is an androidx
     * FragmentActivity with its own support manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public void configureFlutterEngine(FlutterEngineHost engineHost) {
        FlutterFragmentHelper.ensureEngineAttached(engineHost);
    }

    public String getDartEntrypointFunctionName() {
        return "main";
    }

    public BackgroundTransparency getTransparencyMode() {
        return BackgroundTransparency.opaque;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) engine.destroy();
    }
}
