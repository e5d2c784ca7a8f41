/*
 * Wraps another retry policy and stops retrying once the next delay would end at or past the
 * timeout. E.g. timeout 1000, elapsed 800, delay 300: 800 >= 700, so STOP; a timeout of 0 disables
 * the check.
 */
package unnamed;

public final class TimeoutPolicy implements RetryPolicy {
    public final long timeoutMillis;
    public final RetryPolicy delegate;

    public TimeoutPolicy(long timeoutMs, RetryPolicy delegate) {
        Preconditions.require("Timeout must be non-negative.", timeoutMs >= 0);
        this.timeoutMillis = timeoutMs;
        this.delegate = delegate;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public RetryDecision evaluate(AttemptInfo attempt) {
        RetryDecision result = delegate.evaluate(attempt);
        if (timeoutMillis > 0 && attempt.elapsedMillis >= timeoutMillis - result.delay) {
            return RetryDecision.STOP;
        } else {
            return result;
        }
    }
}
