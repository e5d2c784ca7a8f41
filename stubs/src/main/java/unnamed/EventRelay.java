package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): queues events and counts those pending. */
public class EventRelay {
    public final Object lock = new Object();
    public int pendingCount;
    public final ConcurrentLinkedQueue<QueuedEvent> queue = new ConcurrentLinkedQueue<>();

    public void handle(QueuedEvent event) {
        queue.add(event);
    }
}
