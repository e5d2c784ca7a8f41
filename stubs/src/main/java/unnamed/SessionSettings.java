package unnamed;

/** CameraX stand-in: camera-core's SessionConfig settings of a CaptureSessionConfig. */
public final class SessionSettings {
}
