package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;

import java.util.List;

/** audioswitch stand-in: AudioSwitch for API level 31 and up; devices come from its tracker and monitor. */
public final class ModernAudioSwitcher extends AudioSwitcher {
    private final DeviceChangeMonitor monitor;
    private final AudioDeviceTracker tracker;

    public ModernAudioSwitcher(Context context, AudioCallback focusListener, DeviceChangeMonitor monitor, AudioLog log,
            List<?> preferredDevices, AudioDeviceTracker tracker) {
        super(context, focusListener, log, preferredDevices);
        this.monitor = monitor;
        this.tracker = tracker;
    }

    @Override
    protected void listenForDevices() {
        monitor.start(reportingCallback());
    }

    @Override
    protected List<AudioDeviceInfo> outputs() {
        return tracker.outputs();
    }
}
