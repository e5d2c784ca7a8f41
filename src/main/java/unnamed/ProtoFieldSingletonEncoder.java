package unnamed;

public final class ProtoFieldSingletonEncoder implements a91 {
    public static final ProtoFieldSingletonEncoder INSTANCE = new ProtoFieldSingletonEncoder();

    static {
        // Runs once when the class loads: creates descriptors for ProtoField tags 1, 2 and 3, each
        // using the default integer encoding.
        DescriptorFactory.create(ProtoDescriptors.forProtoField(ProtoField.class, new ProtoFieldValue(1, ProtoIntEncoding.DEFAULT)));
        DescriptorFactory.create(ProtoDescriptors.forProtoField(ProtoField.class, new ProtoFieldValue(2, ProtoIntEncoding.DEFAULT)));
        DescriptorFactory.create(ProtoDescriptors.forProtoField(ProtoField.class, new ProtoFieldValue(3, ProtoIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Every path throws, so this method never returns normally.
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
