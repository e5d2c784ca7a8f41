package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** CameraX stand-in: camera-core's CameraRepository, the cameras by id and their deinit state. */
public final class CameraRegistry {
    public final Object lock = new Object();
    public final Map<String, CameraUnit> cameras = new LinkedHashMap<>();
    public final Set<CameraUnit> releasing = new HashSet<>();
    public PendingFuture deinitFuture;
    public FutureCompleter deinitCompleter;
}
