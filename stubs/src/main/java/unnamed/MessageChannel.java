package unnamed;

/** Flutter engine stand-in: a named method channel (Flutter's MethodChannel). */
public class MessageChannel {
    public final EngineMessenger messenger;
    public final String name;

    public MessageChannel(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, ResultCallback callback) {
        // Arguments go unencoded here; Flutter's MethodChannel encodes each call with its codec.
        messenger.invokeMethod(name, method, arguments, callback);
    }
}
