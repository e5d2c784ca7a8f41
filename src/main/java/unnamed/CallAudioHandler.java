package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * The "sollarex/call_audio" channel. The code names no method of it, so it answers only `stop` (the member the plugin
 * reaches), which returns the audio route to normal, and notImplemented otherwise.
 */
public final class CallAudioHandler implements MethodCallHandler {
    public final AudioManager audioManager;

    public CallAudioHandler(Context context) {
        this.audioManager = context.getSystemService(AudioManager.class);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if ("stop".equals(call.methodName)) {
            stop();
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /** Leaves call mode: normal audio mode, speaker off. */
    public void stop() {
        if (audioManager == null) return;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void dispose() {
        stop();
    }
}
