package unnamed;

/** CameraX stand-in: camera-camera2's SurfaceConfig.ConfigType (the stream formats used). */
public enum SurfaceType {
    PRIV,
    JPEG,
    JPEG_R
}
