/*
 * One segment of a segmented channel's cell storage. cells holds SEGMENT_SIZE slots as pairs: the
 * element sits at index*2 and the state at index*2+1, so slot 3 uses cells 6 and 7. resume
 * interrupts a waiting slot by moving its state to an interrupted marker with casState. It then
 * clears the element, reports the slot through completeSlot and, for a sender slot, hands the
 * dropped element to the owner's undelivered callback.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends SegmentBase {
    public final SegmentedChannel owner;
    public final AtomicReferenceArray cells;

    public ChannelSegment(long id, ChannelSegment prev, SegmentedChannel channel, int pointers) {
        super(id, prev, pointers);
        this.owner = channel;
        this.cells = new AtomicReferenceArray(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    public final Object getState(int index) {
        return this.cells.get((index * 2) + 1);
    }

    @Override
    public final void resume(int index, Waiter waiter) {
        // Indices from SEGMENT_SIZE up mark the sender side and are shifted back, so
        // SEGMENT_SIZE+2 means slot 2 interrupted as a send.
        boolean waitExpand = index >= ChannelConstants.SEGMENT_SIZE;
        if (waitExpand) {
            index -= ChannelConstants.SEGMENT_SIZE;
        }
        int cellIndex = index * 2;
        // Read before the state changes, because the element is cleared once the slot is
        // interrupted.
        final Object element = this.cells.get(cellIndex);
        while (true) {
            Object state = getState(index);
            if ((state instanceof SuspendedWaiter) || (state instanceof ExpandedWaiter)) {
                Object interrupted = waitExpand ? ChannelConstants.INTERRUPTED_SEND : ChannelConstants.INTERRUPTED_RECEIVE;
                if (casState(state, index, interrupted)) {
                    setElement(index, null);
                    completeSlot(index, !waitExpand);
                    if (waitExpand && this.owner.onUndeliveredElement != null) {
                        UndeliveredCallbacks.call(this.owner.onUndeliveredElement, element, waiter);
                    }
                    return;
                }
            } else {
                // Already interrupted: only the element is cleared, and completeSlot is not called
                // again.
                if (state == ChannelConstants.INTERRUPTED_SEND || state == ChannelConstants.INTERRUPTED_RECEIVE) {
                    setElement(index, null);
                    if (waitExpand && this.owner.onUndeliveredElement != null) {
                        UndeliveredCallbacks.call(this.owner.onUndeliveredElement, element, waiter);
                    }
                    return;
                } else if (state == ChannelConstants.RESUMING_BY_EXPAND || state == ChannelConstants.RESUMING_BY_RECEIVER) {
                    // Промежуточное состояние ячейки — перечитываем.
                    continue;
                } else {
                    // Finished, buffered or closed cells need no action; any other value is logged
                    // and the method returns.
                    if (state == ChannelConstants.DONE_RECEIVE || state == ChannelConstants.BUFFERED || state == ChannelConstants.CLOSED) {
                        return;
                    }
                    MediaLog.error(state, "unexpected state: ");
                    return;
                }
            }
        }
    }

    public final void setState(int index, Object state) {
        this.cells.set((index * 2) + 1, state);
    }

    public final void setElement(int index, Object value) {
        this.cells.set(index * 2, value);
    }

    public final boolean casState(Object expected, int index, Object update) {
        int i = index * 2;
        boolean swapped = false;
        // Retries only while the cell still holds expected; once another value is there, false is
        // returned without writing.
        while (!swapped) {
            if (this.cells.compareAndSet(i + 1, expected, update)) {
                swapped = true;
            } else if (this.cells.get(i + 1) != expected) {
                return false;
            }
        }
        return swapped;
    }

    public final void completeSlot(int index, boolean helpInterrupted) {
        if (helpInterrupted) {
            // Converts the slot to its channel-wide position: segment 2, slot 5 gives
            // 2*SEGMENT_SIZE+5. Only receiver slots are reported.
            this.owner.onCancelledRequest((this.id * (long) ChannelConstants.SEGMENT_SIZE) + index);
        }
        onSlotCleaned();
    }
}
