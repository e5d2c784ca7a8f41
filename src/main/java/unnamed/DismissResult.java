package unnamed;

/** The answer to one requestKeyguardDismiss call: true when the keyguard went away. Answers once. */
public final class DismissResult {
    private final ResultCallback result;
    private boolean answered;

    public DismissResult(ResultCallback result) {
        this.result = result;
    }

    public void complete(boolean dismissed) {
        if (answered) {
            return;
        }
        answered = true;
        result.success(dismissed);
    }
}
