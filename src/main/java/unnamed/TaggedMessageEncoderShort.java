package unnamed;

public final class TaggedMessageEncoderShort implements ValueEncoder {
    public static final TaggedMessageEncoderShort INSTANCE = new TaggedMessageEncoderShort();

    static {
        // Registers only fields 1 and 2 of TaggedMessage, once, when this class initializes.
        ProtoRegistry.register(
                ProtoDescriptors.describeTag(
                        TaggedMessage.class,
                        new FieldSpec(1, Priority.DEFAULT)
                )
        );
        ProtoRegistry.register(
                ProtoDescriptors.describeTag(
                        TaggedMessage.class,
                        new FieldSpec(2, Priority.DEFAULT)
                )
        );
    }

    // Всегда завершается исключением.
    @Override
    public final void encode(Object value, Object context) {
        // A null value throws NullPointerException; any other value throws ClassCastException.
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
