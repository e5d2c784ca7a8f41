package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Flutter engine stand-in: a result that may be answered from any thread; its delegate is answered on the main thread. */
public final class ResultImpl implements ResultCallback {
    public final ResultCallback delegate;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ResultImpl(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void success(Object result) {
        main.post(new DispatchRunnable(this, 1, result));
    }

    @Override
    public void error(String code, String message, Object details) {
        main.post(() -> delegate.error(code, message, details));
    }

    @Override
    public void notImplemented() {
        main.post(delegate::notImplemented);
    }
}
