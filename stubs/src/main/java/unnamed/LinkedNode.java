package unnamed;

import java.util.Map;
import java.util.Objects;

/** androidx.arch.core stand-in: SafeIterableMap.Entry, a node of the doubly linked chain. */
public final class LinkedNode implements Map.Entry<Object, Object> {
    public final Object key;
    public final Object value;
    public LinkedNode next;
    public LinkedNode previous;

    public LinkedNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkedNode)) {
            return false;
        }
        LinkedNode node = (LinkedNode) other;
        // Values are compared with Objects.equals, so a null value is accepted; androidx calls the
        // value's equals directly.
        return key.equals(node.key) && Objects.equals(value, node.value);
    }

    @Override
    public int hashCode() {
        return key.hashCode() ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
