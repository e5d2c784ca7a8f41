package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): takes payloads and results per source key; nothing here reads them back. */
public class TaskDispatcher {
    public void dispatchPayload(String key, DispatchPayload payload) {
    }

    public void dispatchResult(String key, DispatchResult result) {
    }
}
