package unnamed;

import java.net.URL;

/** datatransport stand-in: {@code CctTransportBackend.HttpRequest}, where to send a batch and with which API key. */
public final class TransportRequest {
    public final URL url;
    public final BatchedLogRequest body;
    public final String apiKey;

    public TransportRequest(URL url, BatchedLogRequest body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
