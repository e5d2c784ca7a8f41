package unnamed;

import java.util.List;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): passes a list or an error to its callback. */
public final class ResultRelay {
    public final Callback callback;

    /** Receives the list, or the error instead. */
    public interface Callback {
        void onResult(List<?> result);

        void onError(Throwable error);
    }

    public ResultRelay(Callback callback) {
        this.callback = callback;
    }
}
