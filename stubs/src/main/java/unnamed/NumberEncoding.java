package unnamed;

/** firebase-encoders-proto stand-in: {@code Protobuf.IntEncoding}, how an integer field is written. */
public enum NumberEncoding {
    DEFAULT
}
