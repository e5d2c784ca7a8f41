package unnamed;

/** CameraX stand-in: camera-core's RetryPolicy ({@code evaluate} is onRetryDecisionRequested). */
public interface RetryPolicy {
    long getTimeoutMillis();

    RetryDecision evaluate(AttemptInfo attempt);
}
