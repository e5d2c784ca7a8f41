package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified; a WebView message bridge at best guess): a port messages are posted to. */
public interface WebMessagePortAdapter {
    void post(WebMessagePayload message);
}
