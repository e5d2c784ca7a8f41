package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

/** datatransport stand-in: {@code DefaultScheduler}, looks up the backend and stores the event under the guard. */
public final class EventScheduler {
    public static final Logger logger = Logger.getLogger("TransportRuntime");
    public final Map<String, Backend> backendRegistry = new HashMap<>();
    public final Guard guard = new Guard();
    /** Events stored for sending: {target, event}. */
    public final List<Object[]> persisted = new ArrayList<>();

    /** datatransport stand-in: {@code SynchronizationGuard}, runs a critical section under one lock. */
    public static final class Guard {
        public synchronized Object runCritical(Callable<?> work) {
            try {
                return work.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
