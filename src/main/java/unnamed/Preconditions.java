package unnamed;

/** Argument and state checks. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Gives the text back when it is non-empty, otherwise throws with the message. */
    public static String checkNotEmpty(String text, Object message) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return text;
    }

    /** Throws IllegalArgumentException(message) when the condition is false. Message first. */
    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Always throws: a late-initialised property was read before it was set. */
    public static void throwUninitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
