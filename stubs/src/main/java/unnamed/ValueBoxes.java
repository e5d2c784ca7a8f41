package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): makes ValueBoxes. */
public final class ValueBoxes {
    public static ValueBox of(int value) {
        return new ValueBox(value);
    }
}
