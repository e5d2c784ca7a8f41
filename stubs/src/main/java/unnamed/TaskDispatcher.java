package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): keeps the last payload and result per source key. */
public class TaskDispatcher {
    public final Map<String, DispatchPayload> payloads = new ConcurrentHashMap<>();
    public final Map<String, DispatchResult> results = new ConcurrentHashMap<>();

    public void dispatchPayload(String key, DispatchPayload payload) {
        payloads.put(key, payload);
    }

    public void dispatchResult(String key, DispatchResult result) {
        results.put(key, result);
    }
}
