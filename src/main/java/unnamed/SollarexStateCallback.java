/*
 * Turns KeyguardManager's three dismiss callbacks into one boolean outcome: success reports true,
 * while cancel and error report false.
 */
package unnamed;

import android.app.KeyguardManager;

/** Reports the outcome of a keyguard dismiss request once: succeeded is true, anything else false. */
public final class SollarexStateCallback extends KeyguardManager.KeyguardDismissCallback {
    private final DismissState state;
    private final DismissResult result;

    public SollarexStateCallback(DismissState state, DismissResult result) {
        this.state = state;
        this.result = result;
    }

    @Override
    public void onDismissSucceeded() {
        report(true);
    }

    @Override
    public void onDismissCancelled() {
        report(false);
    }

    @Override
    public void onDismissError() {
        report(false);
    }

    private void report(boolean dismissed) {
        // The result is completed only when state.finish() returns true, so whether a later
        // callback reports again depends on that state.
        if (state.finish()) {
            result.complete(dismissed);
        }
    }
}
