package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the control whose checked state a ToggleState reads. */
public interface ControlModel {
}
