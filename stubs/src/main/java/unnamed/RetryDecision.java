package unnamed;

/** CameraX stand-in: RetryPolicy.RetryConfig, retry or not and after what delay (ms). */
public final class RetryDecision {
    public static final RetryDecision STOP = new RetryDecision(false, 0L);

    public final boolean retry;
    public final long delay;

    public RetryDecision(boolean retry, long delay) {
        this.retry = retry;
        this.delay = delay;
    }
}
