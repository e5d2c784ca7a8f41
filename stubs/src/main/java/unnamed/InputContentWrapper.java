package unnamed;

/** androidx.core stand-in: InputContentInfoCompat, holding its implementation. */
public final class InputContentWrapper {
    public final Object impl;

    public InputContentWrapper(Object impl) {
        this.impl = impl;
    }
}
