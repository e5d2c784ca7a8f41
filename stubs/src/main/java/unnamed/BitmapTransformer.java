package unnamed;

import android.graphics.Bitmap;

/** mobile_scanner stand-in: inverts the colours of an analysed frame so that inverted barcodes scan. */
public final class BitmapTransformer {
    private BitmapTransformer() {
    }

    /** A new bitmap with every pixel's colour inverted; alpha is kept. The source is left as it is. */
    public static Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xff000000) | (~pixels[i] & 0x00ffffff);
        }
        Bitmap inverted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        inverted.setPixels(pixels, 0, width, 0, 0, width, height);
        return inverted;
    }
}
