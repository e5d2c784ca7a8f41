package unnamed;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** CameraX stand-in: camera-core's RotationProvider (orientation listener, callbacks, last rotation). */
public final class RotationTracker {
    public final Object lock = new Object();
    public final OrientationEventListener listener;
    public final Map<Object, Executor> callbacks = new HashMap<>();
    public int lastRotation = -1;

    public RotationTracker(OrientationEventListener listener) {
        this.listener = listener;
    }
}
