package unnamed;

/** androidx.concurrent-futures stand-in: {@code CallbackToFutureAdapter.Resolver}; attaches the completer and returns a debug tag. */
public interface CompleterAttacher {
    Object shutdown(FutureCompleter completer);
}
