package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): an event handed to an EventRelay. */
public interface QueuedEvent {
}
