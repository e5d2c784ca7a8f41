package unnamed;

/** firebase-encoders-proto stand-in: a {@code @Protobuf} annotation type, the property-map key of the client-metrics messages. */
public @interface MetricsEvent {
}
