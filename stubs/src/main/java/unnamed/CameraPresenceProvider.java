package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** CameraX stand-in: camera-core's CameraPresenceProvider, which tracks the cameras and publishes their states. */
public class CameraPresenceProvider {
    public final Object lock = new Object();
    public final List<CameraEntry> cameras = Collections.synchronizedList(new ArrayList<>());
    public Future<?> refreshFuture;
    private final ExecutorService executor;

    public CameraPresenceProvider(ExecutorService executor) {
        this.executor = executor;
    }

    /** Hands a camera state to the observers; there are none here. */
    public void publish(Object state) {
    }

    /** Publishes the states of the given cameras on the executor, trying up to {@code attempts} times. */
    public void refreshWithRetries(int attempts, List<CameraEntry> cameras) {
        List<CameraEntry> snapshot = new ArrayList<>(cameras);
        refreshFuture = executor.submit(() -> {
            for (int attempt = 1; attempt <= attempts; attempt++) {
                try {
                    for (CameraEntry camera : snapshot) {
                        publish(camera.getState());
                    }
                    return;
                } catch (RuntimeException e) {
                    Logs.debug("CameraPresencePrvdr", "Refresh attempt " + attempt + " failed: " + e);
                }
            }
        });
    }
}
