package unnamed;

/** androidx.concurrent-futures stand-in: {@code CallbackToFutureAdapter.Completer}, the completing side of its future. */
public final class FutureCompleter {
    private final ResultFuture future;

    public FutureCompleter(ResultFuture future) {
        this.future = future;
    }

    public boolean set(Object value) {
        return future.set(value);
    }

    public boolean setException(Throwable error) {
        return future.setException(error);
    }
}
