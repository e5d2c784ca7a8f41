package unnamed;

/** Health Connect client stand-in: the connection's configuration (settings handle, API version, callback). */
public final class Dispatcher {
    public final Object handle;
    public final int version;
    public final ConnectionCallback callback;

    public Dispatcher(Object handle, int version, ConnectionCallback callback) {
        this.handle = handle;
        this.version = version;
        this.callback = callback;
    }
}
