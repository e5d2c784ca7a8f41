/*
 * Offers one shared encoder whose encode method accepts no value. When the class loads, it
 * registers with ProtoRegistry one property map for EventMessage per field tag, for tags 1 and 2,
 * each using the default number encoding.
 */
package unnamed;

public final class EventEncoderUpTo2 implements Encoder {
    public static final EventEncoderUpTo2 INSTANCE = new EventEncoderUpTo2();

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
                EventMessage.class,
                new ProtoFieldTag(1, NumberEncoding.DEFAULT)
        ));
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(2, NumberEncoding.DEFAULT)
        ));
    }
}
