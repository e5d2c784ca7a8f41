package unnamed;

/** Guava stand-in: a {@code Function<Object, Void>}, run for its effect. */
public interface VoidMapper {
    Object applyVoid(Object value);
}
