package unnamed;

/** firebase-encoders-proto stand-in: a {@code @Protobuf} annotation type, the property-map key of the events of a log request. */
public @interface EventMessage {
}
