/*
 * Yields each int from from up to until minus one, keeping hasNext ready after each step; (2, 4)
 * yields 2 then 3, and (5, 5) is empty.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates from..untilExclusive-1; callers read the public hasNext field directly. */
public final class IntRangeIterator implements Iterator<Integer> {
    public boolean hasNext;
    private int next;
    private final int until;

    public IntRangeIterator(int from, int untilExclusive) {
        this.next = from;
        this.until = untilExclusive;
        this.hasNext = from < untilExclusive;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next++;
        // Computed after the increment, so hasNext is false after the last value.
        hasNext = next < until;
        return value;
    }
}
