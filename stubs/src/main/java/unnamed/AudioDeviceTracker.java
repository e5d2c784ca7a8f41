package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.List;

/** audioswitch stand-in: the output audio devices as the AudioManager reports them. */
public final class AudioDeviceTracker {
    public final Context context;
    public final AudioLog log;
    public final AudioManager audioManager;
    public final AudioCallback callback;

    public AudioDeviceTracker(Context context, AudioLog log, AudioManager audioManager, AudioCallback callback) {
        this.context = context;
        this.log = log;
        this.audioManager = audioManager;
        this.callback = callback;
    }

    public List<AudioDeviceInfo> outputs() {
        return Arrays.asList(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }
}
