package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a payload a TaskDispatcher delivers. */
public final class DispatchPayload {
    public final Object value;

    public DispatchPayload(Object value) {
        this.value = value;
    }
}
