/*
 * Holds two values as given; MapUtils.mapOf puts first as the key and second as the value.
 */
package unnamed;

/** An immutable pair of two values. */
public final class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
