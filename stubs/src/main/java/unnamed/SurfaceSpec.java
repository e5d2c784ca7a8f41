package unnamed;

/** CameraX stand-in: camera-camera2's SurfaceConfig (stream type, size class, stream use case). */
public final class SurfaceSpec {
    public final SurfaceType type;
    public final SurfaceSize size;
    public final long streamUseCase;

    private SurfaceSpec(SurfaceType type, SurfaceSize size, long streamUseCase) {
        this.type = type;
        this.size = size;
        this.streamUseCase = streamUseCase;
    }

    public static SurfaceSpec create(SurfaceType type, SurfaceSize size, long streamUseCase) {
        return new SurfaceSpec(type, size, streamUseCase);
    }
}
