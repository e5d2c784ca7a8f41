package unnamed;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/** mobile_scanner stand-in: the scan task's success path; it releases the frame. */
public final class ScanSuccessHandler implements Function1 {
    public final ScannerController controller;
    public final CameraFrame frame;
    public final InputImage image;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;
    public final int kind;

    public ScanSuccessHandler(ScannerController controller, CameraFrame frame, InputImage image,
            AtomicBoolean released, Ref.ObjectRef bitmap, int kind) {
        this.controller = controller;
        this.frame = frame;
        this.image = image;
        this.released = released;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    /**
     * Ignores the barcodes; mobile_scanner's success listener sends the barcodes it finds on to
     * Dart.
     */
    @Override
    public Object invoke(Object barcodes) {
        ScannerController.releaseFrame(released, bitmap, frame);
        return Unit.INSTANCE;
    }
}
