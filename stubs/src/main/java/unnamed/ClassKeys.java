package unnamed;

/** Health Connect client stand-in: the key object for a record class (the class itself). */
public final class ClassKeys {
    private ClassKeys() {
    }

    public static Object of(Class<?> type) {
        return type;
    }
}
