package unnamed;

import java.util.concurrent.CountDownLatch;

/** CameraX stand-in: camera2-pipe's readiness gate; the latch opens when the camera is ready. */
public final class CameraReadiness {
    public final CountDownLatch latch = new CountDownLatch(1);
}
