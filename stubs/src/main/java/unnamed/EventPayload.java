package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the value of one event. */
public class EventPayload {
    public final Object value;

    public EventPayload(Object value) {
        this.value = value;
    }
}
