package unnamed;

public final class SixFieldEncoder implements Encoder {
    public static final SixFieldEncoder INSTANCE = new SixFieldEncoder();

    static {
        // Builds descriptors for tags 1 through 6, each with the default number encoding.
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(1, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(2, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(3, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(4, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(5, NumberEncoding.DEFAULT)));
        FieldDescriptors.build(PropertyMaps.of(TagAnnotation.class, new TagProperty(6, NumberEncoding.DEFAULT)));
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
