package unnamed;

import java.util.ArrayList;
import java.util.List;

/** kotlinx-coroutines stand-in: the {@code BufferedChannel} a segment belongs to. */
public class SegmentedChannel {
    /** Called with an element that is dropped undelivered; may be null. */
    public final UnaryFunction onUndeliveredElement;
    /** Global indices of the cells whose waiting receiver was cancelled. */
    public final List<Long> cancelledRequests = new ArrayList<>();

    public SegmentedChannel(UnaryFunction onUndeliveredElement) {
        this.onUndeliveredElement = onUndeliveredElement;
    }

    public void onCancelledRequest(long globalIndex) {
        synchronized (cancelledRequests) {
            cancelledRequests.add(globalIndex);
        }
    }
}
