package unnamed;

public final class MetricsEventEncoder implements Encoder {

	public static final MetricsEventEncoder INSTANCE = new MetricsEventEncoder();

	static {
		// Registers descriptors for MetricsEvent field numbers 1 and 2 once, at class load.
		ProtoRegistry.register(ProtoDescriptors.of(MetricsEvent.class, new ProtoField(1, EventPriority.DEFAULT)));
		ProtoRegistry.register(ProtoDescriptors.of(MetricsEvent.class, new ProtoField(2, EventPriority.DEFAULT)));

	}

	@Override
	public final void encode(Object obj, Object obj2) {
		if (obj == null) {
			EncoderContext encoderContext = (EncoderContext) obj2;
			// no fields are written: a null value fails once the context is cast
			throw null;
		}
		throw new ClassCastException();
	}

}
