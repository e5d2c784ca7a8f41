package unnamed;

import java.util.ArrayList;

/** CameraX stand-in: camera-camera2's SurfaceCombination, an ordered list of stream configurations. */
public final class SurfaceSet extends ArrayList<SurfaceSpec> {
}
