package androidx.window.sidecar;

import android.graphics.Rect;

/** androidx.window sidecar stand-in: a display feature (fold or hinge) and its bounds. */
public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }
}
