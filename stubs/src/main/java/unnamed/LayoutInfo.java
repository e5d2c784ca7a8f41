package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the layout a ViewHost reports. */
public interface LayoutInfo {
}
