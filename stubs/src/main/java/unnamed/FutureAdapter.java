package unnamed;

/** androidx.concurrent-futures stand-in: {@code CallbackToFutureAdapter.getFuture}, a future completed through a completer. */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static PendingFuture getFuture(CompleterAttacher resolver) {
        ResultFuture future = new ResultFuture();
        try {
            resolver.shutdown(new FutureCompleter(future));
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
