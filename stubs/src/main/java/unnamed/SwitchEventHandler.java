package unnamed;

import java.util.List;

/** flutter_webrtc stand-in: the audio switcher's device listener; it keeps the last device list and selection. */
public final class SwitchEventHandler {
    public final int kind;
    public volatile List<?> devices;
    public volatile Object selected;

    public SwitchEventHandler(int kind) {
        this.kind = kind;
    }

    public void onDevicesChanged(List<?> devices, Object selected) {
        this.devices = devices;
        this.selected = selected;
    }
}
