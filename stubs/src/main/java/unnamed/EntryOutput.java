package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the map a MapEntryWriter writes into. */
public final class EntryOutput {
    public final Map<Object, Object> entries = new LinkedHashMap<>();

    public void put(Object key, Object value) {
        entries.put(key, value);
    }
}
