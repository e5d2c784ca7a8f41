/*
 * Loading the class registers two TaggedMessage property maps in ProtoRegistry, for field tags 1
 * and 2 with default number encoding. encode writes nothing, throwing NullPointerException for
 * null and ClassCastException for anything else.
 */
package unnamed;

public final class TaggedMessageEncoderShort implements Encoder {
    public static final TaggedMessageEncoderShort INSTANCE = new TaggedMessageEncoderShort();

    static {
        ProtoRegistry.register(
                PropertyMaps.of(
                        TaggedMessage.class,
                        new ProtoFieldTag(1, NumberEncoding.DEFAULT)
                )
        );
        ProtoRegistry.register(
                PropertyMaps.of(
                        TaggedMessage.class,
                        new ProtoFieldTag(2, NumberEncoding.DEFAULT)
                )
        );
    }

    // Всегда завершается исключением.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
