package unnamed;

public final class ThrowingEncoder implements PayloadEncoder {
    public static final ThrowingEncoder INSTANCE;
    static {
        INSTANCE = new ThrowingEncoder();

        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(1, IntEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(2, IntEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(3, IntEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(4, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object ctx) {
        Object value = obj;
        if(value == null) {
            PayloadEncoderContext context = (PayloadEncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();

    }
}
