package unnamed;

/** CameraX stand-in: camera-camera2's SurfaceConfig.ConfigSize (the sizes StreamCombinations' lazies use). */
public enum SurfaceSize {
    PREVIEW,
    MAXIMUM
}
