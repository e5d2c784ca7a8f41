package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** androidx.emoji2 stand-in: FontRequestMetadataLoader; it fetches the font on its executor and reports to the callback. */
public final class FontLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Callable<Object> fetch;

    public FontLoader(Callable<Object> fetch) {
        this.fetch = fetch;
    }

    public void load(LoadCallback callback) {
        Executor run;
        synchronized (lock) {
            run = executor;
        }
        run.execute(() -> {
            try {
                callback.onLoaded(fetch.call());
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
