package unnamed;

/** firebase-encoders stand-in: {@code ObjectEncoderContext}, where an encoder writes its fields. */
public interface EncoderContext {
}
