package unnamed;

import android.content.Context;

/** flutter_webrtc stand-in: AudioSwitchManager, owner of the audio switcher. */
public final class AudioSwitchManager {
    public final Context context;
    public AudioSwitcher switcher;
    public boolean started;

    public AudioSwitchManager(Context context) {
        this.context = context;
    }

    /** Applies the audio mode and focus handling to the switcher. */
    public static void configure(AudioSwitcher switcher, AudioSwitchConfig config) {
        switcher.audioMode = config.audioMode;
        switcher.manageAudioFocus = config.manageAudioFocus;
    }
}
