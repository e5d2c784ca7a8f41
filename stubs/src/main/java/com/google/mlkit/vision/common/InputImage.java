package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;

/** ML Kit vision-common stand-in: an image to analyse (a bitmap or a camera image) with its rotation. */
public class InputImage {
    public final Bitmap bitmap;
    public final Image mediaImage;
    public final int rotationDegrees;

    private InputImage(Bitmap bitmap, Image mediaImage, int rotationDegrees) {
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, rotationDegrees);
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(null, image, rotationDegrees);
    }
}
