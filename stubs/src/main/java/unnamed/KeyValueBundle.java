package unnamed;

import android.util.ArrayMap;

/** CameraX stand-in: TagBundle (and MutableTagBundle.create), string keys to tag values. */
public class KeyValueBundle {
    public static final KeyValueBundle EMPTY = new KeyValueBundle(new ArrayMap<>());

    public final ArrayMap<String, Object> entries;

    public KeyValueBundle(ArrayMap<String, Object> entries) {
        this.entries = entries;
    }

    /** A new bundle over its own empty map. */
    public static KeyValueBundle create() {
        return new KeyValueBundle(new ArrayMap<>());
    }
}
