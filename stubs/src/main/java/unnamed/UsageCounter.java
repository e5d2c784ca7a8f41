package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Library stand-in (origin not identified): counts the active uses of an entry; refresh() takes the current count. */
public final class UsageCounter {
    public final AtomicInteger uses = new AtomicInteger();
    public int activeCount;

    public void refresh() {
        activeCount = uses.get();
    }
}
