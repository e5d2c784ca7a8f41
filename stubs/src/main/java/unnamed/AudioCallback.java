package unnamed;

import android.media.AudioManager;

/** audioswitch stand-in (as flutter_webrtc passes it): the audio-focus listener; it keeps the last focus change. */
public final class AudioCallback implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public volatile int lastFocusChange;

    public AudioCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        lastFocusChange = focusChange;
    }
}
