package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

/** mobile_scanner stand-in: the scan task's complete listener; it releases the frame. */
public final class ScanCompleteHandler implements CompletionListener {
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;
    public final CameraFrame frame;
    public final int kind;

    public ScanCompleteHandler(AtomicBoolean released, Ref.ObjectRef bitmap, CameraFrame frame, int kind) {
        this.released = released;
        this.bitmap = bitmap;
        this.frame = frame;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        ScannerController.releaseFrame(released, bitmap, frame);
    }
}
