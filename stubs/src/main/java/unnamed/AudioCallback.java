package unnamed;

import android.media.AudioManager;

/** audioswitch stand-in (as flutter_webrtc passes it): the audio-focus listener; focus changes need no action here. */
public final class AudioCallback implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;

    public AudioCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
