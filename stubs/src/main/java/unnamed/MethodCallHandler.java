package unnamed;

/** Flutter engine stand-in: answers the calls of one channel (Flutter's MethodCallHandler). */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ResultCallback result);
}
