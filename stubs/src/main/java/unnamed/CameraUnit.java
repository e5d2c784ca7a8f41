package unnamed;

/** CameraX stand-in: CameraInternal; {@code release()} completes its future once the camera is released. */
public interface CameraUnit {
    PendingFuture release();
}
