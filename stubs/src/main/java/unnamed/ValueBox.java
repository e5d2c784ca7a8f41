package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): a boxed int. */
public final class ValueBox {
    public final int value;

    public ValueBox(int value) {
        this.value = value;
    }
}
