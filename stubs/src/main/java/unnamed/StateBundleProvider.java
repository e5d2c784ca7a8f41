package unnamed;

import android.os.Bundle;

/** androidx.savedstate stand-in: SavedStateRegistry.SavedStateProvider. */
public interface StateBundleProvider {
    Bundle saveState();
}
