package unnamed;

/** CameraX stand-in: the CameraControl implementation; it keeps the zoom ratio set on it. */
public class ControlImpl implements ControlHandle {
    public volatile float zoomRatio = 1f;

    public void setZoomRatio(float ratio) {
        zoomRatio = ratio;
    }
}
