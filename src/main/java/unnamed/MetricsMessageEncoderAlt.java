package unnamed;

public final class MetricsMessageEncoderAlt implements ValueEncoder {
    public static final MetricsMessageEncoderAlt INSTANCE = new MetricsMessageEncoderAlt();

    static {
        // Runs once, when this class first initializes.
        ProtoRegistry.register(
                ProtoDescriptors.describeEvent(
                        MetricsEvent.class,
                        new ProtoField(1, EventPriority.DEFAULT)
                )
        );
    }

    // Всегда завершается исключением.
    @Override
    public final void encode(Object value, Object context) {
        // A null value throws NullPointerException; any other value throws ClassCastException.
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
