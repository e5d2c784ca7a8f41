package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlinx-coroutines stand-in: the {@code BufferedChannel} a segment belongs to. */
public class SegmentedChannel {
    /** Called with an element that is dropped undelivered; may be null. */
    public final Function1 onUndeliveredElement;

    public SegmentedChannel(Function1 onUndeliveredElement) {
        this.onUndeliveredElement = onUndeliveredElement;
    }

    /** The waiting receiver of the cell at globalIndex was cancelled; nothing here keeps a record of it. */
    public void onCancelledRequest(long globalIndex) {
    }
}
