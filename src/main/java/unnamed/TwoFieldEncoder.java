/*
 * This singleton encoder registers field tags 1 and 2 with default number encoding under
 * TagAnnotation during class initialisation. encode never completes: null input ends in throw
 * null, a NullPointerException, and any other input raises ClassCastException.
 */
package unnamed;

public final class TwoFieldEncoder implements Encoder {
   public static final TwoFieldEncoder INSTANCE = new TwoFieldEncoder();

   static {
      ProtoRegistry
         .register(
            PropertyMaps.of(
               TagAnnotation.class,
               new ProtoFieldTag(1, NumberEncoding.DEFAULT)
            )
         );
      ProtoRegistry
         .register(
            PropertyMaps.of(
               TagAnnotation.class,
               new ProtoFieldTag(2, NumberEncoding.DEFAULT)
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
