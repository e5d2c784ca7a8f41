package unnamed;

/** CameraX stand-in: camera2-pipe's camera opener, holding the pending open request. */
public final class CameraOpenTask {
    public Object pendingRequest;
}
