package unnamed;

/** kotlinx-coroutines stand-in: {@code systemProp}, an int tuning value read from a system property. */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    /** The property's value when set, else defaultValue; defaultsMask is Kotlin's default-argument mask. */
    public static int readInt(int defaultValue, int defaultsMask, String name) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
