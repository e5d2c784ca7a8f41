package unnamed;

/** datatransport stand-in: the lambda of {@code SQLiteEventStore.resetClientMetrics}, holding its store. */
public final class StoreProvider {
    public final EventStore store;

    public StoreProvider(EventStore store) {
        this.store = store;
    }
}
