package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class CollectionUtils {

    /**
     * Gives the entry only while its refreshed counter shows at least one active use, otherwise
     * the shared EMPTY entry.
     */
    public static TrackedEntry keepIfActive(final TrackedEntry entry) {
        final UsageCounter counter = entry.counter;
        counter.refresh();
        return counter.activeCount > 0 ? entry : TrackedEntry.EMPTY;
    }

    public static Set singletonSet(final Object element) {
        final Set set = Collections.singleton(element);
        set.getClass();
        return set;
    }

    public static Set subtract(final Set elements, final Set other) {
        // getClass() serves as a null check: a null argument throws NullPointerException.
        elements.getClass();
        other.getClass();
        if (other.isEmpty()) {
            // Nothing to remove: the result is just elements converted to a set.
            return CollectionConversions.toSet(elements);
        }
        if (other instanceof Set) {
            // Keeps the iteration order of elements. For example {1, 2, 3} minus {2} gives {1, 3}.
            Collection destination = new LinkedHashSet();
            for (Object element : elements) {
                if (!((Set) other).contains(element)) {
                    destination.add(element);
                }
            }
            return (Set) destination;
        } else {
            Collection result = new LinkedHashSet(elements);
            result.removeAll(other);
            return (Set) result;
        }
    }

    public static LinkedHashSet union(final Set set, final Iterable elements) {
        set.getClass();
        elements.getClass();
        Number size = null;
        if (elements instanceof Collection) {
            size = ((Collection) elements).size();
        }
        // Sized for both sets when elements is a Collection, else twice set's size. For example 3
        // and 4 give 7.
        final int requiredCapacity = (size != null ? size.intValue() + set.size() : set.size() * 2);
        final Set target = new LinkedHashSet(MapUtils.mapCapacity(requiredCapacity));
        target.addAll(set);
        // Added after set, so set's order comes first, and duplicates keep their first position.
        IterableUtils.addAllTo(elements, target);
        return (LinkedHashSet) target;
    }
}
