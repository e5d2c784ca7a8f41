package unnamed;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/** mobile_scanner stand-in: the scan task's success path; it releases the frame. */
public final class ScanSuccessHandler implements UnaryFunction {
    public final ScannerController controller;
    public final CameraFrame frame;
    public final InputImage image;
    public final AtomicBoolean released;
    public final ValueHolder bitmap;
    public final int kind;

    public ScanSuccessHandler(ScannerController controller, CameraFrame frame, InputImage image,
            AtomicBoolean released, ValueHolder bitmap, int kind) {
        this.controller = controller;
        this.frame = frame;
        this.image = image;
        this.released = released;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object barcodes) {
        ScannerController.releaseFrame(released, bitmap, frame);
        return Unit.INSTANCE;
    }
}
