package unnamed;

import android.media.MediaPlayer;

/**
 * A delayed step posted on a main-looper Handler, one merged Runnable told apart by kind:
 * 1 = mobile_scanner's throttle reset (target the ScannerController);
 * 7 = the sound cues' follow-up after the finale clip (target the sound-cue SollarexPluginHandler).
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // mobile_scanner: the detection timeout has passed, so the next frame is analysed.
                ((ScannerController) target).throttled = false;
                return;
            case 7: {
                // The clip has had its time: a finished player is released. One still playing
                // (a newer clip) is left to its own follow-up.
                SollarexPluginHandler player = (SollarexPluginHandler) target;
                MediaPlayer current = player.currentPlayer;
                if (current != null && !current.isPlaying()) {
                    player.currentPlayer = null;
                    current.release();
                }
                return;
            }
            default:
                return;
        }
    }
}
