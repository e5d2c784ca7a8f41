package unnamed;

/** CameraX stand-in: camera2-pipe's DurationNs value class. */
public final class DurationNanos {
    public final long value;

    public DurationNanos(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DurationNanos && ((DurationNanos) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "DurationNs(value=" + value + ')';
    }
}
