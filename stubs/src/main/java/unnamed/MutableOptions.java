package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** CameraX stand-in: MutableOptionsBundle, a mutable map of capture options. */
public final class MutableOptions {
    public final Map<String, Object> options = new LinkedHashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }
}
