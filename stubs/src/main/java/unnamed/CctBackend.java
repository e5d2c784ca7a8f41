package unnamed;

/** datatransport stand-in: {@code CctTransportBackend}, the JSON encoder and read timeout it sends with. */
public final class CctBackend {
    public final CompatWrapper encoder;
    public final int readTimeout;

    public CctBackend(CompatWrapper encoder, int readTimeout) {
        this.encoder = encoder;
        this.readTimeout = readTimeout;
    }
}
