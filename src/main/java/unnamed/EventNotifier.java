package unnamed;

/** The attached Dart side of the calls channel: it receives the user's call actions. */
public interface EventNotifier {
    /** Tells Dart that {@code event} (accept, decline, end, hold, unhold, mute, unmute) happened on a call. */
    void sendEvent(String callId, String event);
}
