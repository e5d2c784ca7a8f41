/*
 * Unlike camera-core's CaptureConfig, this keeps no capture callbacks or repeating-surface flag.
 */
package unnamed;

import java.util.List;

/** CameraX stand-in: camera-core's CaptureConfig (surfaces, options, template, physical camera ids, tags). */
public final class CaptureOptions {
    public static final Object DEFAULT_OPTION = new Object();

    public final List<?> surfaces;
    public final OptionsSnapshot options;
    public final int templateType;
    public final List<?> physicalCameraIds;
    public final KeyValueBundle tags;

    public CaptureOptions(List<?> surfaces, OptionsSnapshot options, int templateType, List<?> physicalCameraIds,
            KeyValueBundle tags) {
        this.surfaces = surfaces;
        this.options = options;
        this.templateType = templateType;
        this.physicalCameraIds = physicalCameraIds;
        this.tags = tags;
    }
}
