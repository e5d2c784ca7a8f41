package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

/** mobile_scanner stand-in: the scan task's failure listener; it releases the frame and reports the error. */
public final class ScanFailureHandler implements FailureListener {
    public final ScannerController controller;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;
    public final CameraFrame frame;

    public ScanFailureHandler(ScannerController controller, AtomicBoolean released, Ref.ObjectRef bitmap,
            CameraFrame frame) {
        this.controller = controller;
        this.released = released;
        this.bitmap = bitmap;
        this.frame = frame;
    }

    @Override
    public void onFailure(Exception e) {
        ScannerController.releaseFrame(released, bitmap, frame);
        String message = e.getLocalizedMessage();
        controller.events.sendError(message == null ? e.toString() : message);
    }
}
