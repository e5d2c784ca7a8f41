package unnamed;

/** Guava stand-in: {@code ImmediateFuture}, a future completed with its value from the start. */
public final class ImmediateResult extends ResultFuture {
    public ImmediateResult(Object value) {
        set(value);
    }
}
