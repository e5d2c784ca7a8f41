package unnamed;

public final class ReportEventEncoder implements Encoder {

	public static final ReportEventEncoder INSTANCE = new ReportEventEncoder();

	static {
		// Registers descriptors for ReportEvent field numbers 1 to 4 at class load, all with
		// DEFAULT priority.
		ProtoRegistry.register(ProtoDescriptors.ofReport(ReportEvent.class, new ReportField(1, ReportPriority.DEFAULT)));
		ProtoRegistry.register(ProtoDescriptors.ofReport(ReportEvent.class, new ReportField(2, ReportPriority.DEFAULT)));
		ProtoRegistry.register(ProtoDescriptors.ofReport(ReportEvent.class, new ReportField(3, ReportPriority.DEFAULT)));
		ProtoRegistry.register(ProtoDescriptors.ofReport(ReportEvent.class, new ReportField(4, ReportPriority.DEFAULT)));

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
