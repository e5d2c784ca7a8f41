package unnamed;

import java.util.Map;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): writes one map entry to an output. */
public final class MapEntryWriter {
    public void writeEntry(EntryOutput output, Map.Entry<?, ?> entry) {
        output.put(entry.getKey(), entry.getValue());
    }
}
