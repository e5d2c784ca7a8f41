/*
 * Offers one shared encoder whose encode method accepts no value. When the class loads, it
 * registers with ProtoRegistry one property map for MetricsEvent per field tag, for tags 1 through
 * 3, each using the default number encoding.
 */
package unnamed;

public final class MetricsEncoderUpTo3 implements Encoder {
    public static final MetricsEncoderUpTo3 INSTANCE = new MetricsEncoderUpTo3();

    // Accepts no value: null ends in a NullPointerException, anything else in a ClassCastException
    @Override
    public final void encode(final Object obj, final Object ctx) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Runs once during class initialization, after INSTANCE has been created.
        ProtoRegistry.register(PropertyMaps.of(
                MetricsEvent.class,
                new ProtoFieldTag(1, NumberEncoding.DEFAULT)
        ));
        ProtoRegistry.register(PropertyMaps.of(
                MetricsEvent.class,
                new ProtoFieldTag(2, NumberEncoding.DEFAULT)
        ));
        // Each tag gets its own register call and its own one-entry map.
        ProtoRegistry.register(PropertyMaps.of(
                MetricsEvent.class,
                new ProtoFieldTag(3, NumberEncoding.DEFAULT)
        ));
    }
}
