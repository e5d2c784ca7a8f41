/*
 * This singleton encoder registers four field-tag mappings during class initialisation, tags 1 to
 * 4 with default number encoding, all under SecondaryTagAnnotation. encode never returns normally:
 * null input ends in throw null, which raises NullPointerException, and any other input raises
 * ClassCastException.
 */
package unnamed;

public final class FourFieldEncoder implements Encoder {
    public static final FourFieldEncoder INSTANCE = new FourFieldEncoder();

    @Override
    public void encode(Object obj, Object objSession) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) objSession;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        ProtoRegistry.register(PropertyMaps.of(SecondaryTagAnnotation.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(SecondaryTagAnnotation.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(SecondaryTagAnnotation.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(SecondaryTagAnnotation.class, new ProtoFieldTag(4, NumberEncoding.DEFAULT)));
    }
}
