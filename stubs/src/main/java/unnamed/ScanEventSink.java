package unnamed;

/** mobile_scanner stand-in: where scan errors go to the Dart side. */
public interface ScanEventSink {
    void sendError(String message);
}
