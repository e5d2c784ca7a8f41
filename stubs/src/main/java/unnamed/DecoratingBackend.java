package unnamed;

/** datatransport stand-in: a {@code TransportBackend} that adds its own metadata to an event before it is stored. */
public interface DecoratingBackend extends Backend {
    TransportEvent decorate(TransportEvent event);
}
