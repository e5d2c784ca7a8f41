package unnamed;

/** mobile_scanner stand-in: the plugin's method handler, holding the Flutter result still to answer. */
public final class MobileScannerHandler {
    public ResultImpl pendingResult;
}
