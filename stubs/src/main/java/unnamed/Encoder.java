package unnamed;

/** firebase-encoders stand-in: {@code ObjectEncoder}, writes one value into an encoder context. */
public interface Encoder {
    void encode(Object value, Object context);
}
