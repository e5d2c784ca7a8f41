package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

/** mobile_scanner stand-in: MobileScanner's analysis state (speed, throttle, scanner, bound camera). */
public class ScannerController {
    public DetectionSpeed detectionSpeed = DetectionSpeed.NORMAL;
    public ScanEventSink events;
    public volatile boolean throttled;
    public long detectionTimeout = 250L;
    public boolean useBitmap;
    public ScannerController.ImageConverter imageConverter = InputImage::fromMediaImage;
    public BarcodeScanner scanner;
    public CameraHandle camera;

    /** Releases a frame once: recycles the transformed bitmap, if any, and closes the frame. */
    public static void releaseFrame(AtomicBoolean released, Ref.ObjectRef bitmap, CameraFrame frame) {
        if (!released.compareAndSet(false, true)) {
            return;
        }
        if (bitmap.element != null) {
            ((Bitmap) bitmap.element).recycle();
        }
        frame.close();
    }

    /** Turns a camera image and its rotation into the scanner's input image. */
    public interface ImageConverter {
        Object convert(Image image, int rotationDegrees);
    }
}
