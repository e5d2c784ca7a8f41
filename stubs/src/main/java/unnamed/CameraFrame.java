package unnamed;

import android.media.Image;

/** CameraX stand-in: ImageProxy, one analysed camera frame over an android.media.Image. */
public class CameraFrame implements AutoCloseable {
    public final FrameInfo imageInfo;
    public final CameraFrame.Source source;

    public CameraFrame(FrameInfo imageInfo, CameraFrame.Source source) {
        this.imageInfo = imageInfo;
        this.source = source;
    }

    /** Gives the image back to its reader. */
    @Override
    public void close() {
        Image image = source.getImage();
        if (image != null) {
            image.close();
        }
    }

    /** Holder of the frame's image; the image may be null. */
    public interface Source {
        Image getImage();
    }
}
