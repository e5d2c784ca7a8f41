package unnamed;

/** mobile_scanner stand-in: thrown when no camera is bound yet. */
public class CameraNotReadyException extends RuntimeException {
    public CameraNotReadyException() {
        super("Camera not ready");
    }
}
