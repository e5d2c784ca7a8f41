package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** androidx.emoji2 stand-in: forwards the load outcome to the wrapped callback, then shuts the loader's executor down. */
public final class LoaderCallbackWrapper implements LoadCallback {
    private final LoadCallback callback;
    private final ThreadPoolExecutor executor;

    public LoaderCallbackWrapper(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object loaded) {
        try {
            callback.onLoaded(loaded);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
