package unnamed;

import java.util.List;

/** flutter_webrtc stand-in: the audio switcher's device listener; device changes need no action here. */
public final class SwitchEventHandler {
    public final int kind;

    public SwitchEventHandler(int kind) {
        this.kind = kind;
    }

    public void onDevicesChanged(List<?> devices, Object selected) {
    }
}
