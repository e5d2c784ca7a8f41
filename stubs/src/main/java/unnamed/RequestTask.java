package unnamed;

/**
 * Health Connect client stand-in: runs a request once connected and completes its result. A service older than
 * the request's minimum version fails it.
 */
public final class RequestTask {
    public final ProviderConnectionManager owner;
    public final int minVersion;
    public final ResultFuture result;
    public final RequestCallback callback;

    public RequestTask(ProviderConnectionManager owner, int minVersion, ResultFuture result, RequestCallback callback) {
        this.owner = owner;
        this.minVersion = minVersion;
        this.result = result;
        this.callback = callback;
    }

    public void run(int version) {
        if (version < minVersion) {
            result.setException(new UnsupportedOperationException("Service version " + version + " is below " + minVersion));
            return;
        }
        try {
            result.set(callback.execute(version, owner.clientInfo()));
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
