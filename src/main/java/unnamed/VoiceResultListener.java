package unnamed;

import android.os.Handler;

/**
 * Answers a playGrowing call once, on the main thread, with whether playback started. A failed
 * start also drops the playback from the media channel if it is still the current one.
 */
public final class VoiceResultListener {
    public final int kind;
    public final Handler mainHandler;
    public final CompletionFlag once;
    public final ResultCallback result;
    public final MediaChannelHandler owner;
    public final GrowingPlayback playback;

    public VoiceResultListener(Handler mainHandler, CompletionFlag once, ResultCallback result,
            MediaChannelHandler owner, GrowingPlayback playback, int kind) {
        this.kind = kind;
        this.mainHandler = mainHandler;
        this.once = once;
        this.result = result;
        this.owner = owner;
        this.playback = playback;
    }

    public final void complete(final Boolean started) {
        if (!once.tryComplete()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started && owner.growingPlayback == playback) {
                    owner.growingPlayback = null;
                    owner.playerPath = null;
                }
                result.success(started);
            }
        });
    }
}
