package unnamed;

/** CameraX stand-in: camera-core's DeferrableSurface, a surface of a capture session. */
public class SessionSurface {
}
