package unnamed;

/** CameraX stand-in: camera2-pipe's CameraError value class (an int error code). */
public final class CameraAction {
    public final int value;

    public CameraAction(int value) {
        this.value = value;
    }
}
