package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): where a routed value goes. */
public interface ResultRouter {
    void route(Object value);
}
