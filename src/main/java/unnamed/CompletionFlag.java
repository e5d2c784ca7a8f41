package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-shot completion flag shared by the racing paths of one request (a reply and its timeout, a
 * recognizer result and its watchdog): only the first {@link #tryComplete()} returns true.
 */
public final class CompletionFlag {
    private final AtomicBoolean done = new AtomicBoolean(false);

    /** Marks the flag; true only for the first caller. */
    public boolean tryComplete() {
        return done.compareAndSet(false, true);
    }

}
