package unnamed;

public final class MetricsEventSingletonEncoder implements a91 {
    public static final MetricsEventSingletonEncoder INSTANCE = new MetricsEventSingletonEncoder();

    static {
        // Runs once when the class loads: creates a descriptor for MetricsEvent tag 1 with the
        // default encoding.
        DescriptorFactory.create(ProtoDescriptors.forMetricsEvent(MetricsEvent.class, new MetricsEventValue(1, MetricsEventEncoding.DEFAULT)));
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
