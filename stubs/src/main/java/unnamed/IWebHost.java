package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified; a WebView message bridge at best guess): a host found by id. */
public interface IWebHost {
    String getId();

    WebMessagePortAdapter getMessagePort();
}
