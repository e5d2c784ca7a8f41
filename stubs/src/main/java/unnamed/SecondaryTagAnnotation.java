package unnamed;

/** firebase-encoders-proto stand-in: a {@code @Protobuf} annotation type, the property-map key of secondary tagged messages. */
public @interface SecondaryTagAnnotation {
}
