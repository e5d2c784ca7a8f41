package unnamed;

/** Health Connect client stand-in: the client configuration, whose handle the connection is set up with. */
public final class ProviderSettings {
    public final Object handle;

    public ProviderSettings(Object handle) {
        this.handle = handle;
    }
}
