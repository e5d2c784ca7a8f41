package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.List;

/** audioswitch stand-in: AudioSwitch for API levels below 31; it follows devices through the AudioManager. */
public final class LegacyAudioSwitcher extends AudioSwitcher {

    public LegacyAudioSwitcher(Context context, boolean loggingEnabled, AudioCallback focusListener,
            List<?> preferredDevices) {
        super(context, focusListener, new AudioLog(loggingEnabled), preferredDevices);
    }

    @Override
    protected void listenForDevices() {
        audioManager.registerAudioDeviceCallback(reportingCallback(), null);
    }

    @Override
    protected List<AudioDeviceInfo> outputs() {
        return Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }
}
