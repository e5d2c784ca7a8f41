/*
 * Keeps key/value nodes in a doubly linked list in insertion order, found by a linear scan of
 * keys. Iterators handed out are recorded in a weak map, so remove can tell each live one about a
 * node before unlinking it. Iterators that are no longer referenced drop out of the weak map by
 * themselves. Equality, hash and text form all walk the nodes in list order through these
 * iterators.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ChainedEntryMap implements Iterable {
    public LinkedNode head;
    public LinkedNode tail;
    /**
     * The Boolean values are placeholders, and only the weakly held iterator keys matter.
     */
    public final WeakHashMap iterators = new WeakHashMap<>();
    public int size = 0;

    /**
     * Compares with current.key.equals(obj), so the first matching node from head wins and null is
     * returned when none matches.
     */
    public LinkedNode findNode(Object obj) {
        LinkedNode current = head;
        while (current != null && !current.key.equals(obj)) {
            current = current.next;
        }
        return current;
    }

    public Object remove(Object obj) {
        LinkedNode node = findNode(obj);
        if (node == null) {
            // A null result cannot tell a missing key apart from a node whose value is null.
            return null;
        }
        size--;
        WeakHashMap map = iterators;
        if (!map.isEmpty()) {
            // Let every live iterator step past the node before it is unlinked
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                ((RemovalListener) iterator.next()).onRemove(node);
            }
        }
        // Unlinking a head node (prev null) moves head forward. Unlinking a tail node (next null)
        // moves tail back, so a one-node list ends with both null.
        LinkedNode prev = node.previous;
        LinkedNode next = node.next;
        if (prev != null) {
            prev.next = next;
        } else {
            head = next;
        }
        if (next != null) {
            next.previous = prev;
        } else {
            tail = prev;
        }
        // Clearing the removed node's links stops it from reaching back into the list.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChainedEntryMap)) {
            return false;
        }
        ChainedEntryMap chainedEntryMap = (ChainedEntryMap) obj;
        // Checking size first skips the walk for lists of different length, and the final check
        // below also catches a mismatch the counts miss.
        if (size != chainedEntryMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator otherIt = chainedEntryMap.iterator();
        while (true) {
            LinkedIterator linkedIterator = (LinkedIterator) it;
            if (linkedIterator.hasNext()) {
                LinkedIterator otherIterator = (LinkedIterator) otherIt;
                if (otherIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) linkedIterator.next();
                    Object next = otherIterator.next();
                    if (entry == null && next != null) {
                        return false;
                    }
                    if (entry != null && !entry.equals(next)) {
                        return false;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // Both sides must be used up. For example, [a] against [a, b] leaves the second iterator
        // with b and returns false.
        return !((LinkedIterator) it).hasNext() && !((LinkedIterator) otherIt).hasNext();
    }

    /**
     * Adds up entry hash codes, so the result does not depend on entry order, and an empty list
     * hashes to 0.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        Iterator it = iterator();
        int i = 0;
        while (true) {
            LinkedIterator linkedIterator = (LinkedIterator) it;
            if (!linkedIterator.hasNext()) {
                return i;
            }
            i += ((Map.Entry) linkedIterator.next()).hashCode();
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        // Each call registers a new iterator, which also happens inside equals, hashCode and
        // toString.
        LinkedIterator linkedIterator = new LinkedIterator(head, tail, 0);
        iterators.put(linkedIterator, Boolean.FALSE);
        return linkedIterator;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Produces "[e1, e2]", with a separator only when another entry follows, or "[]" for an
        // empty list.
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (true) {
            LinkedIterator linkedIterator = (LinkedIterator) it;
            if (linkedIterator.hasNext()) {
                sb.append(((Map.Entry) linkedIterator.next()).toString());
                if (linkedIterator.hasNext()) {
                    sb.append(", ");
                }
            } else {
                sb.append("]");
                return sb.toString();
            }
        }
    }
}
