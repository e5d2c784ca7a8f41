/*
 * Singleton encoder whose encode never returns normally: a null value raises a
 * NullPointerException through throw null, anything else a ClassCastException. Loading the class
 * also registers four field tags, numbers 1 to 4, all with default number encoding.
 */
package unnamed;

public final class ThrowingEncoder implements Encoder {
    public static final ThrowingEncoder INSTANCE;
    static {
        INSTANCE = new ThrowingEncoder();

        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(ProtoField.class, new ProtoFieldTag(4, NumberEncoding.DEFAULT)));
    }

    @Override
    public void encode(Object obj, Object ctx) {
        Object value = obj;
        if(value == null) {
            EncoderContext context = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();

    }
}
