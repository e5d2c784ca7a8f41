package unnamed;

/**
 * The instance encodes nothing; loading the class registers the descriptors below.
 */
public final class EventEncoderUpTo3 implements Encoder {
    public static final EventEncoderUpTo3 INSTANCE = new EventEncoderUpTo3();

    // Accepts no value: null ends in a NullPointerException, anything else in a ClassCastException
    @Override
    public final void encode(final Object obj, final Object ctx) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) ctx;
            // A ctx of another type fails at the cast, with ClassCastException, before this throw.
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Runs once at class load: EventMessage fields 1 to 3, default priority each.
        ProtoRegistry.register(ProtoDescriptors.describeEvent(
                EventMessage.class,
                new EventField(1, FieldPriority.DEFAULT)
        ));
        ProtoRegistry.register(ProtoDescriptors.describeEvent(
                EventMessage.class,
                new EventField(2, FieldPriority.DEFAULT)
        ));
        ProtoRegistry.register(ProtoDescriptors.describeEvent(
                EventMessage.class,
                new EventField(3, FieldPriority.DEFAULT)
        ));
    }
}
