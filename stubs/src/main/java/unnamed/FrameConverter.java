package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/** CameraX stand-in: ImageProxy.toBitmap for an RGBA_8888 frame. */
public final class FrameConverter {
    private FrameConverter() {
    }

    /** Copies the frame's RGBA plane into a new ARGB_8888 bitmap of the image's size. */
    public static Bitmap toBitmap(CameraFrame frame) {
        // Reads plane 0 as RGBA without checking the image format, whereas CameraX's toBitmap also
        // converts YUV_420_888 and JPEG frames.
        Image image = frame.source.getImage();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int pixelStride = plane.getPixelStride();
        int rowStride = plane.getRowStride();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = y * rowStride + x * pixelStride;
                int r = buffer.get(at) & 0xff;
                int g = buffer.get(at + 1) & 0xff;
                int b = buffer.get(at + 2) & 0xff;
                int a = buffer.get(at + 3) & 0xff;
                pixels[y * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
