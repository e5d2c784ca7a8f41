package unnamed;

/** CameraX stand-in: ImageInfo of a frame. */
public interface FrameInfo {
    int getRotationDegrees();
}
