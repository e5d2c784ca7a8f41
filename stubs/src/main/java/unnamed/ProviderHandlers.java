package unnamed;

/** Health Connect client stand-in: the lock and the lazily created handler shared by all connection managers. */
public final class ProviderHandlers {
    public static final Object lock = new Object();
    public static ConnectionHandler shared;

    private ProviderHandlers() {
    }
}
