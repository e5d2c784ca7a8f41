package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioManager;
import android.os.Handler;

/** audioswitch stand-in: registers device-change callbacks with the AudioManager on its handler. */
public final class DeviceChangeMonitor {
    public final AudioManager audioManager;
    public final Handler handler;
    public final AudioLog log;

    public DeviceChangeMonitor(AudioManager audioManager, Handler handler, AudioLog log) {
        this.audioManager = audioManager;
        this.handler = handler;
        this.log = log;
    }

    public void start(AudioDeviceCallback callback) {
        audioManager.registerAudioDeviceCallback(callback, handler);
    }
}
