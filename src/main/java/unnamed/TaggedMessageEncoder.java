/*
 * Loading the class registers three property maps for TaggedMessage in ProtoRegistry, one each for
 * field tags 1, 2 and 3 in that order, all with default number encoding. encode writes nothing: it
 * throws NullPointerException for null and ClassCastException for any other value.
 */
package unnamed;

public final class TaggedMessageEncoder implements Encoder {
    public static final TaggedMessageEncoder INSTANCE = new TaggedMessageEncoder();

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
        ProtoRegistry.register(
                PropertyMaps.of(
                        TaggedMessage.class,
                        new ProtoFieldTag(3, NumberEncoding.DEFAULT)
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
