package unnamed;

/** CameraX stand-in: the default stream use case (CameraMetadata SCALER_AVAILABLE_STREAM_USE_CASES_DEFAULT). */
public final class StreamDefaults {
    public static final long useCase = 0L;

    private StreamDefaults() {
    }
}
