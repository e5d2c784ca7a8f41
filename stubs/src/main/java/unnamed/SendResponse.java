package unnamed;

import java.net.URL;

/** datatransport stand-in: {@code CctTransportBackend.HttpResponse}, status and the wait before the next upload. */
public final class SendResponse {
    public final int code;
    public final long nextRequestMillis;

    public SendResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.nextRequestMillis = nextRequestMillis;
    }
}
