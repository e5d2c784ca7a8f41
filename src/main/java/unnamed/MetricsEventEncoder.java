package unnamed;

public final class MetricsEventEncoder implements Encoder {

	public static final MetricsEventEncoder INSTANCE = new MetricsEventEncoder();

	static {
		// Registers descriptors for MetricsEvent field numbers 1 and 2 once, at class load.
		ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
		ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));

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
