package unnamed;

/** Guava stand-in: {@code AsyncFunction}, maps a value to a future. */
public interface FutureMapper {
    PendingFuture apply(Object value);
}
