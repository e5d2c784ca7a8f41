package unnamed;

/**
 * Health Connect client stand-in: the connect step. The provider is the in-process {@link HealthSdk}, so connecting
 * always succeeds; it answers the cached version, or else the version the dispatcher names.
 */
public final class ConnectTask implements Runnable {
    public final ProviderConnectionManager owner;
    public final Dispatcher dispatcher;
    public final CacheLookup lookup;
    public final ResultFuture connected;

    public ConnectTask(ProviderConnectionManager owner, Dispatcher dispatcher, CacheLookup lookup, ResultFuture connected) {
        this.owner = owner;
        this.dispatcher = dispatcher;
        this.lookup = lookup;
        this.connected = connected;
    }

    @Override
    public void run() {
        Object cached = lookup.get();
        connected.set(cached != null ? cached : Integer.valueOf(dispatcher.version));
    }
}
