package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the listener an event action is invoked with. */
public interface Listener {
}
