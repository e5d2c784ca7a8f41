package unnamed;

/**
 * Flutter engine stand-in: the messenger between the app's channels and the Dart side. There is no codec; arguments,
 * results and events pass as the Java values Flutter's standard codec would give.
 */
public interface EngineMessenger {
    void setMethodCallHandler(String channel, MethodCallHandler handler);

    void setStreamHandler(String channel, EventStreamHandler handler);

    /** The app calls a Dart method on the channel. */
    void invokeMethod(String channel, String method, Object arguments, ResultCallback callback);
}
