package unnamed;

import java.util.concurrent.Executor;

/** CameraX stand-in: the camera executor of camera2-pipe's ThreadConfig. */
public interface CameraExecutor extends Executor {
}
