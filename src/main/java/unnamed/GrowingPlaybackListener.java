package unnamed;

import android.os.Handler;

/** Tells Dart, on the main thread, that a growing playback reached its end ("playDone"). */
public final class GrowingPlaybackListener {
    public final int kind;
    public final Handler mainHandler;
    public final MediaChannelHandler owner;
    public final String path;

    public GrowingPlaybackListener(Handler mainHandler, MediaChannelHandler owner, String path, int kind) {
        this.kind = kind;
        this.mainHandler = mainHandler;
        this.owner = owner;
        this.path = path;
    }

    public final void onComplete() {
        mainHandler.post(new DispatchRunnable(owner, 10, path));
    }
}
