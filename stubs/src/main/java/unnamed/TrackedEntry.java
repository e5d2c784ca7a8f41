package unnamed;

/** Unidentified library stand-in: an entry whose usage counter tells whether it is still in use. */
public final class TrackedEntry {
    public static final TrackedEntry EMPTY = new TrackedEntry(new UsageCounter());

    public final UsageCounter counter;

    public TrackedEntry(UsageCounter counter) {
        this.counter = counter;
    }
}
