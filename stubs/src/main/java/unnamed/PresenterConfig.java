package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the configuration a presenter is built from. */
public final class PresenterConfig {
}
