package unnamed;

/** Health Connect client stand-in: one kind-tagged cache slot of a connection manager. */
public final class ResponseCache {
    public final int kind;
    public volatile Object value;

    public ResponseCache(int kind) {
        this.kind = kind;
    }
}
