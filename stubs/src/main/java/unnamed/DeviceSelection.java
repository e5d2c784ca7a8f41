package unnamed;

import java.util.List;

/** flutter_webrtc stand-in: the preferred audio devices, in order. */
public final class DeviceSelection {
    public final List<?> preferredDevices;

    public DeviceSelection(List<?> preferredDevices) {
        this.preferredDevices = preferredDevices;
    }
}
