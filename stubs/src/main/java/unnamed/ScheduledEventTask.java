package unnamed;

import java.util.concurrent.Callable;

/** datatransport stand-in: the critical section of {@code DefaultScheduler.schedule}, stores one event. */
public final class ScheduledEventTask implements Callable<Object> {
    public final EventScheduler scheduler;
    public final TransportTarget target;
    public final TransportEvent event;
    public final int kind;

    public ScheduledEventTask(EventScheduler scheduler, TransportTarget target, TransportEvent event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Only records the pair in a list; the library persists the event and schedules an upload.
        scheduler.persisted.add(new Object[] {target, event});
        return null;
    }
}
