/*
 * Registers six protobuf field tags, numbered 1 to 6 with default number encoding, when the class
 * is first loaded. It exposes one shared instance as an Encoder, in the same pattern as the
 * five-field encoder.
 */
package unnamed;

public final class SixFieldEncoder implements Encoder {
    public static final SixFieldEncoder INSTANCE = new SixFieldEncoder();

    static {
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(4, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(5, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(TagAnnotation.class, new ProtoFieldTag(6, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
