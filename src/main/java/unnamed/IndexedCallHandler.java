package unnamed;

import ru.sollarex.sollarex.AssistActivity;

/**
 * Method calls of the assistant screen: index 0 answers "sollarex/assist", index 1
 * "sollarex/push". Only requestKeyguardDismiss is served; every other call is notImplemented.
 */
public final class IndexedCallHandler implements MethodCallHandler {
    public final AssistActivity activity;
    public final int index;

    public IndexedCallHandler(AssistActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        if (index == 0 && "requestKeyguardDismiss".equals(call.methodName)) {
            activity.requestKeyguardDismiss(new DismissResult(result));
            return;
        }
        // The push channel of this screen has no member to reach: the push code lives with
        // MainActivity's engine.
        result.notImplemented();
    }
}
