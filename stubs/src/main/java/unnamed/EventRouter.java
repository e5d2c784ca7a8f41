package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): an enabled flag and the handler of event payloads. */
public class EventRouter {
    public boolean enabled;
    public final Handler handler;

    /** Handles one event payload. */
    public interface Handler {
        void handle(EventPayload payload);
    }

    public EventRouter(Handler handler) {
        this.handler = handler;
    }
}
