package unnamed;

/**
 * The instance encodes nothing; the static block registers field 1.
 */
public final class EventEncoderUpTo1 implements Encoder {
    public static final EventEncoderUpTo1 INSTANCE = new EventEncoderUpTo1();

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
        // Runs once when the class loads: EventMessage field 1, default priority.
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(1, NumberEncoding.DEFAULT)
        ));
    }
}
