package unnamed;

/** Null-safe equality of any two values (Kotlin's areEqual). */
public final class StringEquality {

    private StringEquality() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
