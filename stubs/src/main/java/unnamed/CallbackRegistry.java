package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the last callback a ViewHost registered. */
public final class CallbackRegistry {
    public static PlatformHandler current;
}
