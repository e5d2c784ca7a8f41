package unnamed;

/** firebase-encoders stand-in: marker of an encoder configuration (no members). */
public interface CodecMarker {
}
