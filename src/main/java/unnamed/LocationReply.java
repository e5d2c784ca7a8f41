package unnamed;

import android.location.Location;

/**
 * The answer to one {@code location} call of the child channel. The current-location request and its 15 s
 * timeout both deliver here; the first delivery answers, with the fresh fix or else the best recent cached one.
 */
public final class LocationReply {
    public final CompletionFlag done;
    public final ResultCallback result;
    public final Location cachedBest;
    public final ChildChannelHandler channel;

    public LocationReply(CompletionFlag done, ResultCallback result, Location cachedBest, ChildChannelHandler channel) {
        this.done = done;
        this.result = result;
        this.cachedBest = cachedBest;
        this.channel = channel;
    }

    public void deliver(Location location) {
        if (!done.tryComplete()) {
            return;
        }
        Location best = location != null ? location : cachedBest;
        result.success(best != null ? channel.toMap(best) : null);
    }
}
