package unnamed;

public final class TwoFieldEncoder implements Encoder {
   public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

   static {
      // Runs once at class load, after INSTANCE is built, because static initializers run in
      // source order; registers field tags 1 and 2, both with default encoding.
      ProtoRegistry
         .register(
            ProtoDescriptors.withTagAnnotation(
               TagAnnotation.class,
               new TagAnnotationImpl(1, TagEncoding.DEFAULT)
            )
         );
      ProtoRegistry
         .register(
            ProtoDescriptors.withTagAnnotation(
               TagAnnotation.class,
               new TagAnnotationImpl(2, TagEncoding.DEFAULT)
            )
         );
   }

   @Override
   public void encode(Object obj, Object objSession) {
      if (obj == null) {
         EncoderContext context = (EncoderContext) objSession;
         throw null;
      }
      throw new ClassCastException();
   }
}
