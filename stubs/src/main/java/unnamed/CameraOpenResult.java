package unnamed;

/** CameraX stand-in: camera2-pipe's OpenCameraResult (camera state or error). */
public final class CameraOpenResult {
    public final Object cameraState;
    public final CameraAction error;
    public final int kind;

    public CameraOpenResult(Object cameraState, CameraAction error, int kind) {
        this.cameraState = cameraState;
        this.error = error;
        this.kind = kind;
    }
}
