/*
 * Registers field tag 1 with default number encoding for MetricsEvent in ProtoRegistry when the
 * class loads, and exposes a single shared Encoder instance.
 */
package unnamed;

public final class MetricsEventSingletonEncoder implements Encoder {
    public static final MetricsEventSingletonEncoder INSTANCE = new MetricsEventSingletonEncoder();

    static {
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
