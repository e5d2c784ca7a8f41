package unnamed;

/** CameraX stand-in: RetryPolicy.ExecutionState, how long the current attempt has been running. */
public final class AttemptInfo {
    public final long elapsedMillis;

    public AttemptInfo(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }
}
