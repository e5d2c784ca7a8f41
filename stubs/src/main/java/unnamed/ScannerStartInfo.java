package unnamed;

/** mobile_scanner stand-in: MobileScannerStartParameters, what the start call answers. */
public final class ScannerStartInfo {
    public final Long textureId;
    public final Double width;
    public final Double height;
    public final String naturalDeviceOrientation;
    public final Boolean handlesCropAndRotation;
    public final Integer sensorOrientation;
    public final Integer currentTorchState;
    public final Integer numberOfCameras;
    public final Integer cameraDirection;

    public ScannerStartInfo(Long textureId, Double width, Double height, String naturalDeviceOrientation,
            Boolean handlesCropAndRotation, Integer sensorOrientation, Integer currentTorchState,
            Integer numberOfCameras, Integer cameraDirection) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.naturalDeviceOrientation = naturalDeviceOrientation;
        this.handlesCropAndRotation = handlesCropAndRotation;
        this.sensorOrientation = sensorOrientation;
        this.currentTorchState = currentTorchState;
        this.numberOfCameras = numberOfCameras;
        this.cameraDirection = cameraDirection;
    }
}
