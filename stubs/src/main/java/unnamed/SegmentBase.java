package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** kotlinx-coroutines stand-in: {@code Segment}, one node of a linked list of cell arrays; it unlinks itself once every slot is cleaned. */
public abstract class SegmentBase {
    public final long id;
    public volatile SegmentBase prev;
    public volatile SegmentBase next;
    /** How many channel pointers referenced this segment when it was made. */
    public final int pointers;
    private final AtomicInteger cleaned = new AtomicInteger();

    public SegmentBase(long id, SegmentBase prev, int pointers) {
        this.id = id;
        this.prev = prev;
        this.pointers = pointers;
        if (prev != null) {
            prev.next = this;
        }
    }

    public abstract int getSegmentSize();

    /** The waiter in slot index was cancelled; context is its coroutine context. */
    public abstract void resume(int index, Waiter context);

    public void onSlotCleaned() {
        if (cleaned.incrementAndGet() == getSegmentSize()) {
            SegmentBase before = prev;
            SegmentBase after = next;
            if (before != null) {
                before.next = after;
            }
            if (after != null) {
                after.prev = before;
            }
        }
    }
}
