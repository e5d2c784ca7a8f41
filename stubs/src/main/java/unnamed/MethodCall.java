package unnamed;

import java.util.Map;

/** Flutter engine stand-in: one method call from Dart (Flutter's MethodCall). */
public final class MethodCall {
    public final String methodName;
    public final Object rawArguments;

    public MethodCall(String methodName, Object rawArguments) {
        this.methodName = methodName;
        this.rawArguments = rawArguments;
    }

    /** The value under key when the arguments are a map; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key) {
        return rawArguments instanceof Map ? (T) ((Map<?, ?>) rawArguments).get(key) : null;
    }
}
