package unnamed;

import java.util.Iterator;

/**
 * androidx.arch.core stand-in: SafeIterableMap's list iterator from {@code start} to {@code end}; kind 0 walks
 * forward (next links), kind 1 backward. A node removed while iterating is stepped past.
 */
public final class LinkedIterator implements Iterator<Object>, RemovalListener {
    public final int kind;
    private LinkedNode nextNode;
    private LinkedNode end;

    public LinkedIterator(LinkedNode start, LinkedNode end, int kind) {
        this.nextNode = start;
        this.end = end;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public Object next() {
        LinkedNode result = nextNode;
        nextNode = following(nextNode);
        return result;
    }

    @Override
    public void onRemove(LinkedNode node) {
        if (end == node && node == nextNode) {
            nextNode = null;
            end = null;
        }
        if (end == node) {
            end = kind == 0 ? end.previous : end.next;
        }
        if (nextNode == node) {
            nextNode = following(nextNode);
        }
    }

    private LinkedNode following(LinkedNode node) {
        if (node == end || end == null) {
            return null;
        }
        return kind == 0 ? node.next : node.previous;
    }
}
