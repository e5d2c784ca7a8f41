package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by value, largest first (kind 2, the per-app usage totals of HabitsWarner). */
public final class EntryComparator implements Comparator<Map.Entry<?, ?>> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Map.Entry<?, ?> a, Map.Entry<?, ?> b) {
        return ((Comparable<Object>) b.getValue()).compareTo(a.getValue());
    }
}
