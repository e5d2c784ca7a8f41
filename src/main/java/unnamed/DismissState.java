package unnamed;

/** One-shot guard of a keyguard dismiss request: only the first outcome counts. */
public final class DismissState {
    private boolean done;

    /** True the first time, false afterwards. */
    public boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }
}
