package unnamed;

public final class TaggedMessageEncoder implements ValueEncoder {
    public static final TaggedMessageEncoder INSTANCE = new TaggedMessageEncoder();

    static {
        // Registers fields 1, 2 and 3 of TaggedMessage in that order, once, when this class
        // initializes.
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
        ProtoRegistry.register(
                ProtoDescriptors.describeTag(
                        TaggedMessage.class,
                        new FieldSpec(3, Priority.DEFAULT)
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
