package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a result a TaskDispatcher delivers. */
public final class DispatchResult {
    public final Object value;

    public DispatchResult(Object value) {
        this.value = value;
    }
}
