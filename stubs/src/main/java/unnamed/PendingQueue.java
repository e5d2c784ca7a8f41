package unnamed;

import java.util.ArrayDeque;

/** Flutter engine stand-in: the settings channel's queue of configurations waiting for Dart's answer. */
public final class PendingQueue extends ArrayDeque<Object> {
    public PendingQueue(int capacity) {
        super(capacity);
    }
}
