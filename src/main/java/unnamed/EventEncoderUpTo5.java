/*
 * Offers one shared encoder whose encode method accepts no value. When the class loads, it
 * registers with ProtoRegistry one property map for EventMessage per field tag, for tags 1 through
 * 5, each using the default number encoding.
 */
package unnamed;

public final class EventEncoderUpTo5 implements Encoder {
    public static final EventEncoderUpTo5 INSTANCE = new EventEncoderUpTo5();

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
        // Runs once during class initialization, after INSTANCE has been created, so any outside
        // access to INSTANCE triggers it first.
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(1, NumberEncoding.DEFAULT)
        ));
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(2, NumberEncoding.DEFAULT)
        ));
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(3, NumberEncoding.DEFAULT)
        ));
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(4, NumberEncoding.DEFAULT)
        ));
        // Each of the five tags gets its own register call and its own one-entry map, with no
        // single map listing them all.
        ProtoRegistry.register(PropertyMaps.of(
                EventMessage.class,
                new ProtoFieldTag(5, NumberEncoding.DEFAULT)
        ));
    }
}
