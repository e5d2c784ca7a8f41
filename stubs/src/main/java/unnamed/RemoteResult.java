package unnamed;

/** Health Connect client stand-in: the settable result of a remote operation. */
public final class RemoteResult {
    public final ResultFuture future = new ResultFuture();

    public void complete(Object value) {
        future.set(value);
    }
}
