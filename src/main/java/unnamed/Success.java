/*
 * A SessionResult that pairs a deferred map with an output surface map; equality, hash code and
 * text are all derived from both maps.
 */
package unnamed;

import java.util.Map;

public final class Success implements SessionResult {
    public final Map deferred;
    public final Map outputSurfaceMap;

    public Success(final Map deferred, final Map outputSurfaceMap) {
        this.deferred = deferred;
        this.outputSurfaceMap = outputSurfaceMap;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Success))
            return false;
        final Success that = (Success) other;
        // Equal only to another Success whose two maps are each equal to this one's.
        return this.deferred.equals(that.deferred) && this.outputSurfaceMap.equals(that.outputSurfaceMap);
    }

    @Override
    public final String toString() {
        return "Success(deferred=" + this.deferred + ", outputSurfaceMap=" + this.outputSurfaceMap + ")";
    }

    @Override
    public final int hashCode() {
        // Combines the two map hashes as deferred * 31 + surfaces, so hashes 2 and 5 give 67;
        // objects that are equal get equal hashes.
        return this.deferred.hashCode() * 31 + this.outputSurfaceMap.hashCode();
    }
}
