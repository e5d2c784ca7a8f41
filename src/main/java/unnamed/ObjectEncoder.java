/*
 * Singleton Encoder whose class initialization registers, with ProtoRegistry, a field tag numbered
 * 1 that uses the default number encoding.
 */
package unnamed;

public final class ObjectEncoder implements Encoder {
    public static final ObjectEncoder INSTANCE = new ObjectEncoder();

    static {
        Class<ProtoFieldTag> tagClass = ProtoFieldTag.class;
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Runs once, when the class is first initialized, for example on first access to INSTANCE.
        ProtoRegistry.register(PropertyMaps.of(tagClass, new ProtoFieldTag(1, encoding)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            final EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
