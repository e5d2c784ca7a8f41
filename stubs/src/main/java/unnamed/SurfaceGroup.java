package unnamed;

import java.util.List;

/** CameraX stand-in: SessionConfig.OutputConfig, a surface and the surfaces that share it. */
public final class SurfaceGroup {
    public final SessionSurface surface;
    public final List<SessionSurface> sharedSurfaces;

    public SurfaceGroup(SessionSurface surface, List<SessionSurface> sharedSurfaces) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
    }
}
