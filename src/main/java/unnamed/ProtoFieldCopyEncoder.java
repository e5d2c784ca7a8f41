/*
 * Registers field tags 1, 2 and 3, each with default number encoding, for ProtoField in
 * ProtoRegistry when the class first loads, and exposes one shared Encoder instance.
 */
package unnamed;

public final class ProtoFieldCopyEncoder implements Encoder {
    /**
     * The static registrations run once, at class initialization, for example on first access to
     * this field.
     */
    public static final ProtoFieldCopyEncoder INSTANCE = new ProtoFieldCopyEncoder();

    static {
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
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
