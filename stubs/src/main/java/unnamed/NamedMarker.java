package unnamed;

/** kotlinx-coroutines stand-in: {@code Symbol}, a named marker object compared by identity. */
public final class NamedMarker extends NamedValue {
    public final int kind;

    public NamedMarker(String name, int kind) {
        super(name);
        this.kind = kind;
    }
}
