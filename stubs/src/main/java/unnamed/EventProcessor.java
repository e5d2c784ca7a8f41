package unnamed;

/**
 * Unidentified library stand-in (R8-merged fragment, origin not identified): the same holder as EventRouter; kept as
 * its own type because DispatchTask picks kind 8 rather than 7 by it.
 */
public class EventProcessor extends EventRouter {
    public EventProcessor(EventRouter.Handler handler) {
        super(handler);
    }
}
