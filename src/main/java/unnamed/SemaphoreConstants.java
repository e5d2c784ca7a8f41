/*
 * Tuning values and sentinels for a semaphore. The spin-cycle limit and segment size are read from
 * the kotlinx.coroutines.semaphore system properties, and the four named markers are separate
 * objects for slot states.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int maxSpinCycles = SystemPropertyReader.readInt(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final NamedMarker PERMIT = new NamedMarker("PERMIT", 1);
    public static final NamedMarker TAKEN = new NamedMarker("TAKEN", 1);
    public static final NamedMarker BROKEN = new NamedMarker("BROKEN", 1);
    public static final NamedMarker CANCELLED = new NamedMarker("CANCELLED", 1);
    public static final int segmentSize = SystemPropertyReader.readInt(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
