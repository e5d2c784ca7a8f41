package unnamed;

/** androidx.lifecycle stand-in: SavedStateHandle, with the provider that saves it. */
public final class StateHandle {
    public final StateBundleProvider provider;

    public StateHandle(StateBundleProvider provider) {
        this.provider = provider;
    }
}
