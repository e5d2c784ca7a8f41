package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): carries the handler of an event. */
public final class EventContext {
    public final Object handler;

    public EventContext(Object handler) {
        this.handler = handler;
    }
}
