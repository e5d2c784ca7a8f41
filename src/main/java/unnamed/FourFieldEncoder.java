package unnamed;

/**
 * Encoder with secondary-tag descriptors 1 to 4 registered. It uses SecondaryTagAnnotation, unlike
 * the two- and three-field encoders.
 */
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
        // This block comes after encode in the source but still runs at class load, after INSTANCE
        // is created.
        ProtoRegistry.register(ProtoDescriptors.withSecondaryTagAnnotation(SecondaryTagAnnotation.class, new SecondaryTagAnnotationImpl(1, SecondaryTagEncoding.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptors.withSecondaryTagAnnotation(SecondaryTagAnnotation.class, new SecondaryTagAnnotationImpl(2, SecondaryTagEncoding.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptors.withSecondaryTagAnnotation(SecondaryTagAnnotation.class, new SecondaryTagAnnotationImpl(3, SecondaryTagEncoding.DEFAULT)));
        ProtoRegistry.register(ProtoDescriptors.withSecondaryTagAnnotation(SecondaryTagAnnotation.class, new SecondaryTagAnnotationImpl(4, SecondaryTagEncoding.DEFAULT)));
    }
}
