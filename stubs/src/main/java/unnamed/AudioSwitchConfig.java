package unnamed;

/** flutter_webrtc stand-in: the audio mode and focus handling AudioSwitchManager applies to a switcher. */
public final class AudioSwitchConfig {
    public final int audioMode;
    public final boolean manageAudioFocus;

    public AudioSwitchConfig(int audioMode, boolean manageAudioFocus) {
        this.audioMode = audioMode;
        this.manageAudioFocus = manageAudioFocus;
    }
}
