package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified; a WebView message bridge at best guess): one message. */
public final class WebMessagePayload {
    public final String data;

    public WebMessagePayload(String data) {
        this.data = data;
    }
}
