package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** CameraX stand-in: OptionsBundle, an immutable copy of capture options. */
public final class OptionsSnapshot {
    public final Map<String, Object> options;

    private OptionsSnapshot(Map<String, Object> options) {
        this.options = options;
    }

    public static OptionsSnapshot from(MutableOptions mutable) {
        // Keeps insertion order; CameraX's OptionsBundle sorts options by id.
        return new OptionsSnapshot(Collections.unmodifiableMap(new LinkedHashMap<>(mutable.options)));
    }
}
