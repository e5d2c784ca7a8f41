/*
 * Saves and restores state bundles for the handles held by a view model that is obtained lazily
 * from the owner. restoreState runs at most once until the next save: it merges earlier local
 * state with the registry's state for a fixed key, then forces the view model to be created.
 * saveState copies that merged state, adds each handle's non-empty bundle under its key, and
 * clears restored so that a later restoreState call works again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SavedStateBundleProvider implements StateBundleProvider {
    public final StateRegistry registry;
    public final Lazy handles;
    public Bundle savedState;
    public boolean restored;

    public SavedStateBundleProvider(final StateRegistry registry, final StoreOwner owner) {
        this.registry = registry;
        this.handles = LazyKt.lazy(new IndexedFunction(4, owner));
    }

    @Override
    public final Bundle saveState() {
        final Bundle bundle = new Bundle();
        if (savedState != null) {
            bundle.putAll(savedState);
        }

        final Map holders = ((HandlesViewModel) this.handles.getValue()).handles;
        for (Map.Entry entry : (Set<Map.Entry>) holders.entrySet()) {
            final String key = (String) entry.getKey();
            final Bundle savedState = ((StateHandle) entry.getValue()).provider.saveState();
            // A bundle is stored only when StringEquality does not report it equal to
            // Bundle.EMPTY. Otherwise, any value already copied from savedState under that key is
            // kept.
            if (!StringEquality.equal(savedState, Bundle.EMPTY)) {
                bundle.putBundle(key, savedState);
            }
        }

        this.restored = false;
        return bundle;
    }

    public final void restoreState() {
        if (this.restored)
            return;

        // A null result from the registry means nothing is added from it.
        final Bundle savedState = this.registry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");

        final Bundle merged = new Bundle();
        if (this.savedState != null) {
            merged.putAll(this.savedState);
        }
        if (savedState != null) {
            // Registry values are put after the local ones, so on a shared key the registry's
            // bundle wins.
            merged.putAll(savedState);
        }

        this.savedState = merged;
        this.restored = true;
        // Reading the lazy value creates the view model now, after savedState has been set.
        this.handles.getValue();
    }
}
