package com.google.mlkit.vision.barcode;

/** ML Kit barcode-scanning stand-in: zoom-suggestion options; only the zoom callback is used. */
public class ZoomSuggestionOptions {

    /** Asked to set the camera zoom ratio; answers whether it was applied. */
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
