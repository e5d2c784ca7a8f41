package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** androidx.lifecycle stand-in: SavedStateHandlesVM, the saved-state handles by key. */
public final class HandlesViewModel {
    public final Map<String, StateHandle> handles = new LinkedHashMap<>();
}
