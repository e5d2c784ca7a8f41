package unnamed;

import java.util.concurrent.Executor;

import kotlin.Lazy;

/** CameraX stand-in: the CameraX instance state that shutdownInternal tears down. */
public final class CameraProviderState {
    public final CameraProviderState.Coordinator coordinator;
    public final Lazy rotationMonitor;
    public final CameraRegistry registry;
    public final Executor executor;

    public CameraProviderState(CameraProviderState.Coordinator coordinator, Lazy rotationMonitor,
            CameraRegistry registry, Executor executor) {
        this.coordinator = coordinator;
        this.rotationMonitor = rotationMonitor;
        this.registry = registry;
        this.executor = executor;
    }

    /** CameraCoordinator. */
    public interface Coordinator {
        void shutdown();
    }
}
