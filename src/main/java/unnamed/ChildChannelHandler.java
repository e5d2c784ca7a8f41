package unnamed;

import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.sollarex.sollarex.MainActivity;

/**
 * State of the {@code sollarex/child} channel (SOS for a child's phone), answered by MultiChannelHandler kind 7:
 * whether the screen was launched from the SOS tile, the pending location-permission request (7341) and the
 * location replies.
 */
public final class ChildChannelHandler {
    public MainActivity activity;
    public MessageChannel channel;
    /** True once when the launch intent came from the SOS quick-settings tile. */
    public boolean initialSos;
    /** The Dart call waiting for the answer to location-permission request 7341. */
    public ResultCallback pendingResult;

    /** Fine or coarse location is granted. */
    public Boolean hasPermission() {
        return activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                || activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

    /** A location fix as Dart receives it. */
    public Map toMap(Location location) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("lat", location.getLatitude());
        map.put("lng", location.getLongitude());
        map.put("accuracy", (double) location.getAccuracy());
        map.put("time", location.getTime());
        return map;
    }
}
