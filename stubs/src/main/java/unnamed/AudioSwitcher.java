package unnamed;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.List;

/**
 * audioswitch stand-in: AbstractAudioSwitch. Started, it takes the audio for a call (mode, and focus when it
 * manages focus), follows the output devices and reports them to its listener with the selected one (the first
 * preferred one, otherwise the first).
 */
public abstract class AudioSwitcher {
    protected final AudioManager audioManager;
    protected final AudioCallback focusListener;
    protected final AudioLog log;
    protected SwitchEventHandler listener;
    protected List<?> preferredDevices;
    int audioMode = AudioManager.MODE_IN_COMMUNICATION;
    boolean manageAudioFocus = true;

    protected AudioSwitcher(Context context, AudioCallback focusListener, AudioLog log, List<?> preferredDevices) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = focusListener;
        this.log = log;
        this.preferredDevices = preferredDevices;
    }

    public void setListener(SwitchEventHandler listener) {
        this.listener = listener;
    }

    public void setPreferredDevices(List<?> devices) {
        this.preferredDevices = devices;
    }

    public void start() {
        if (manageAudioFocus) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        audioManager.setMode(audioMode);
        listenForDevices();
        reportDevices();
    }

    /** Starts following device changes; each change calls reportDevices. */
    protected abstract void listenForDevices();

    protected abstract List<AudioDeviceInfo> outputs();

    /** A device callback that reports the outputs on every change. */
    protected final AudioDeviceCallback reportingCallback() {
        return new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] added) {
                reportDevices();
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removed) {
                reportDevices();
            }
        };
    }

    protected void reportDevices() {
        List<AudioDeviceInfo> devices = outputs();
        log.d("AudioSwitch", "Available devices: " + devices.size());
        if (listener != null) {
            listener.onDevicesChanged(devices, selected(devices));
        }
    }

    /** The first output that is in preferredDevices, otherwise the first output (null when there is none). */
    private AudioDeviceInfo selected(List<AudioDeviceInfo> devices) {
        for (AudioDeviceInfo device : devices) {
            if (preferredDevices.contains(device)) {
                return device;
            }
        }
        return devices.isEmpty() ? null : devices.get(0);
    }
}
