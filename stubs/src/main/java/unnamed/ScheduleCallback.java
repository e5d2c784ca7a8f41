package unnamed;

/** datatransport stand-in: {@code TransportScheduleCallback}, told when an event has been scheduled. */
public interface ScheduleCallback {
}
