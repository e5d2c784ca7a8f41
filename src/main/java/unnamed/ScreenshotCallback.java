/*
 * Sends the string "screenshot" to the owner's event sink on each screen capture, and sends
 * nothing while the sink is null.
 */
package unnamed;

import android.app.Activity;

public final class ScreenshotCallback implements Activity.ScreenCaptureCallback {
    public final ScreenGuardPlugin owner;

    public ScreenshotCallback(ScreenGuardPlugin owner) {
        this.owner = owner;
    }

    @Override
    public final void onScreenCaptured() {
        // The sink is read once, so the null check and the send use the same object.
        EventSink sink = this.owner.eventSink;
        if (sink != null) {
            sink.success("screenshot");
        }
    }
}
