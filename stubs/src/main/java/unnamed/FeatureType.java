package unnamed;

/** CameraX stand-in: the feature kinds of CameraX's feature-combination query. */
public enum FeatureType {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY
}
