package unnamed;

/** datatransport stand-in: {@code EventInternal}, one event to send. */
public class TransportEvent {
}
