package unnamed;

/** kotlin-stdlib stand-in: {@code Ref.ObjectRef}, one mutable value shared with a lambda. */
public final class ValueHolder {
    public Object value;
}
