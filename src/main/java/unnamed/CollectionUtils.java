package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class CollectionUtils {

    /** The immutable empty list (Dart receives []). */
    public static final List EMPTY_LIST = Collections.emptyList();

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
            return toSet(elements);
        }
        if (other instanceof Set) {
            // Keeps the iteration order of elements. For example {1, 2, 3} minus {2} gives {1, 3}.
            Collection destination = new LinkedHashSet();
            for (Object element : elements) {
                if (!other.contains(element)) {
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
        addAllTo(elements, target);
        return (LinkedHashSet) target;
    }

    /** A fixed-size list view of the items. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Arrays.asList(items);
    }

    /** An insertion-ordered set of the items. */
    @SafeVarargs
    public static <T> Set<T> setOf(T... items) {
        return new LinkedHashSet<>(Arrays.asList(items));
    }

    /** A new list holding a snapshot of the elements. */
    public static List toList(Iterable elements) {
        if (elements instanceof Collection) {
            return new ArrayList((Collection) elements);
        }
        List list = new ArrayList();
        addAllTo(elements, list);
        return list;
    }

    /** The empty list for no elements, a singleton list for one, otherwise the list itself. */
    public static List optimizeReadOnly(List list) {
        switch (list.size()) {
            case 0:
                return EMPTY_LIST;
            case 1:
                return Collections.singletonList(list.get(0));
            default:
                return list;
        }
    }

    /** A new list of the elements in a stable sort by the comparator. */
    public static List sortedWith(Iterable elements, Comparator comparator) {
        List list = toList(elements);
        Collections.sort(list, comparator);
        return list;
    }

    /** The size of a collection, otherwise 10. */
    public static int sizeOrDefault(Iterable elements) {
        return elements instanceof Collection ? ((Collection) elements).size() : 10;
    }

    /** Adds every element of source to destination. */
    public static void addAllTo(Iterable source, Collection destination) {
        for (Object element : source) {
            destination.add(element);
        }
    }

    /** An insertion-ordered copy as a set. */
    public static Set toSet(Iterable elements) {
        LinkedHashSet set = new LinkedHashSet();
        addAllTo(elements, set);
        switch (set.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(set.iterator().next());
            default:
                return set;
        }
    }

    /** Element 0; throws NoSuchElementException when the list is empty. */
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    /** The elements as text, joined with the separator. */
    public static String joinToString(Iterable elements, CharSequence separator) {
        StringBuilder builder = new StringBuilder();
        boolean firstElement = true;
        for (Object element : elements) {
            if (!firstElement) {
                builder.append(separator);
            }
            builder.append(String.valueOf(element));
            firstElement = false;
        }
        return builder.toString();
    }
}
