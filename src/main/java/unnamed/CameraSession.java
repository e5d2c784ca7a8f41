package unnamed;

/**
 * One camera preview shown on a Flutter texture of the picture-in-picture holder, keyed there by texture id:
 * its texture entry, the frame reader and the recorder that feed it. Each is released when the screen goes.
 */
public final class CameraSession {
    public TextureEntry surface;
    public Releasable reader;
    public Releasable recorder;
}
