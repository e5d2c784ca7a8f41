package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Unidentified library stand-in: counts the active uses of an entry; refresh() takes the current count. */
public final class UsageCounter {
    public final AtomicInteger uses = new AtomicInteger();
    public int activeCount;

    public void refresh() {
        activeCount = uses.get();
    }
}
