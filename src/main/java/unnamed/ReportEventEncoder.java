/*
 * Registers field tags 1 to 4 for ReportEvent with ProtoRegistry when the class is first loaded. A
 * single shared INSTANCE serves as the Encoder.
 */
package unnamed;

public final class ReportEventEncoder implements Encoder {

	public static final ReportEventEncoder INSTANCE = new ReportEventEncoder();

	static {
		// Each tag uses NumberEncoding.DEFAULT; tags are registered in order 1, 2, 3, 4.
		ProtoRegistry.register(PropertyMaps.of(ReportEvent.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
		ProtoRegistry.register(PropertyMaps.of(ReportEvent.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
		ProtoRegistry.register(PropertyMaps.of(ReportEvent.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
		ProtoRegistry.register(PropertyMaps.of(ReportEvent.class, new ProtoFieldTag(4, NumberEncoding.DEFAULT)));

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
