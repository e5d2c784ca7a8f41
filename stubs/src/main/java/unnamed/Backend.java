package unnamed;

/** datatransport stand-in: {@code TransportBackend}, a named destination for events. */
public interface Backend {
}
