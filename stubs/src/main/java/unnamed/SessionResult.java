package unnamed;

/** CameraX stand-in: camera2-pipe's session-creation result (Success is one). */
public interface SessionResult {
}
