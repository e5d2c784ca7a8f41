package unnamed;

/** CameraX stand-in: CameraControl of a bound camera. */
public interface ControlHandle {
}
