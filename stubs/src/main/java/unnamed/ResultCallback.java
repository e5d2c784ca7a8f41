package unnamed;

/** Flutter engine stand-in: the answer to one method call (Flutter's MethodChannel.Result). */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
