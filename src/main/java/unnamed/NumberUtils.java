/*
 * Static helpers that give a half-open int range as a reusable Iterable and clamp a double to 0..1
 * or a float to a range the caller chooses.
 */
package unnamed;

import java.util.Iterator;

/** Number helpers: half-open int ranges and clamping. */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The ints from..untilExclusive-1; its iterator is an IntRangeIterator. */
    public static Iterable<Integer> range(final int from, final int untilExclusive) {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                // Each call makes a fresh iterator, so the same range can be walked more than
                // once.
                return new IntRangeIterator(from, untilExclusive);
            }
        };
    }

    /** Clamps to 0..1. */
    public static double normalize(double value) {
        return value < 0.0d ? 0.0d : Math.min(value, 1.0d);
    }

    public static float coerceIn(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        // Equal bounds are allowed: coerceIn(5f, 2f, 2f) gives 2f.
        return value < min ? min : Math.min(value, max);
    }
}
