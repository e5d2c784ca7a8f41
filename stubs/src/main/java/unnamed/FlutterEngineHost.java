package unnamed;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Flutter engine stand-in: one engine with its Dart side, its plugins and its texture registry. */
public final class FlutterEngineHost {
    public final EngineBinding binding;
    public final FlutterRenderer textureRegistry = new FlutterRenderer();
    public final String dartEntrypoint;
    public final DartSide dart;
    public final LinkedHashMap<Class<?>, EnginePlugin> plugins = new LinkedHashMap<>();
    public ActivityBindingHandle activityBinding;

    public FlutterEngineHost(Context context, String dartEntrypoint) {
        this.dart = new DartSide();
        this.binding = new EngineBinding(context.getApplicationContext(), dart);
        this.dartEntrypoint = dartEntrypoint;
    }

    /** Attaches a plugin once per class; it follows the activity when one is attached. */
    public void add(EnginePlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAttachable) {
            ((ActivityAttachable) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityBindingHandle(activity);
        for (EnginePlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAttachable) ((ActivityAttachable) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) return;
        activityBinding = null;
        for (EnginePlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAttachable) ((ActivityAttachable) plugin).onDetachedFromActivity();
        }
    }

    /**
     * Only detaches the activity and the plugins; Flutter's FlutterEngine.destroy also stops the
     * Dart executor and releases the native engine.
     */
    public void destroy() {
        detachFromActivity();
        for (EnginePlugin plugin : new ArrayList<>(plugins.values())) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
