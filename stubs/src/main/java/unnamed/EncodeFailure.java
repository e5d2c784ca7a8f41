package unnamed;

/** firebase-encoders stand-in: {@code EncodingException}, a value no encoder can write. */
public class EncodeFailure extends RuntimeException {
    public EncodeFailure(String message) {
        super(message);
    }
}
