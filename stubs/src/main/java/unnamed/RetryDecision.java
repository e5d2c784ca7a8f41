package unnamed;

/** CameraX stand-in: RetryPolicy.RetryConfig, the delay (ms) before the next attempt ({@code STOP}: no further attempt). */
public final class RetryDecision {
    public static final RetryDecision STOP = new RetryDecision(0L);

    public final long delay;

    public RetryDecision(long delay) {
        this.delay = delay;
    }
}
