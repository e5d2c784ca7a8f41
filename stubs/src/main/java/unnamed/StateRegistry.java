package unnamed;

import android.os.Bundle;

/** androidx.savedstate stand-in: SavedStateRegistry over the restored bundle. */
public final class StateRegistry {
    private final Bundle restored;

    public StateRegistry(Bundle restored) {
        this.restored = restored;
    }

    /** Answers the bundle restored under key and forgets it; null when there is none. */
    public Bundle consumeRestoredState(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }
}
