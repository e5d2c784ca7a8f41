/*
 * Adapts a LocationReply to a Consumer: each accepted value is cast to Location and passed to
 * deliver, so a value that is not a Location throws ClassCastException.
 */
package unnamed;

import android.location.Location;

import java.util.function.Consumer;

public final class LocationListenerAdapter implements Consumer {
    public final LocationReply listener;

    public LocationListenerAdapter(final LocationReply listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(final Object obj) {
        this.listener.deliver((Location) obj);
    }
}
