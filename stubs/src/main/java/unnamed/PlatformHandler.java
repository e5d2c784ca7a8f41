package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the callback a ViewHost registers. */
public interface PlatformHandler {
}
