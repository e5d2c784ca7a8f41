package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a view slot a ViewHost exposes. */
public interface ObservableValue {
}
