package unnamed;

/** Small string helpers (the Kotlin text functions the app calls). */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for empty text or text made only of whitespace. */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    /** The first n characters of text (all of it when shorter). The length comes first. */
    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    /** Index of the last '.', or -1 when there is none. */
    public static int lastSeparatorIndex(String text) {
        return text.lastIndexOf('.');
    }

    /** Text before the first delimiter; the whole text when the delimiter is absent. */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /** Text after the first delimiter; the whole text when the delimiter is absent. */
    public static String substringAfter(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(index + 1);
    }

    /** Text after the first delimiter; missingValue when the delimiter is absent. */
    public static String substringAfter(String text, String delimiter, String missingValue) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missingValue : text.substring(index + delimiter.length());
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.toString().contains(part);
        }
        String s = text.toString();
        String p = part.toString();
        for (int i = 0; i + p.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, p, 0, p.length())) {
                return true;
            }
        }
        return false;
    }
}
