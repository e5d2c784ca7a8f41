package unnamed;

/** Health Connect client stand-in: the connection's callback, holding the manager and its two cache slots. */
public final class ConnectionCallback {
    public final ProviderConnectionManager owner;
    public final ResponseCache secondary;
    public final ResponseCache primary;

    public ConnectionCallback(ProviderConnectionManager owner, ResponseCache secondary, ResponseCache primary) {
        this.owner = owner;
        this.secondary = secondary;
        this.primary = primary;
    }
}
