package unnamed;

import java.util.LinkedHashSet;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the selected entries, in order. */
public final class SelectionState {
    public final LinkedHashSet<Object> entries = new LinkedHashSet<>();
}
