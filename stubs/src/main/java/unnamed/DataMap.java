package unnamed;

import java.util.LinkedHashMap;

/** Firebase stand-in: the data map of a RemoteMessage (an androidx ArrayMap in the library). */
public final class DataMap extends LinkedHashMap<String, String> {
    public DataMap(int capacity) {
        super(capacity);
    }
}
