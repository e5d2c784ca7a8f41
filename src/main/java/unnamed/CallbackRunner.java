package unnamed;

/** Runs a camera-ready callback (it may be null) with its outcome code on the UI thread. */
public final class CallbackRunner implements Runnable {
    public final ResultTask callback;
    public final int code;

    public CallbackRunner(ResultTask callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void run() {
        if (callback != null) callback.complete(code);
    }
}
