package unnamed;

/** CameraX stand-in: camera2-pipe's capture-session listener of CameraInteropConfig. */
public interface CaptureSessionListener {
}
