/*
 * This singleton encoder registers field tags 1, 2 and 3 with default number encoding under
 * TagAnnotation when its class initialises. encode always throws: null input raises
 * NullPointerException through throw null, and any other input raises ClassCastException.
 */
package unnamed;

public final class ThreeFieldEncoder implements Encoder {
   public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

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
      ProtoRegistry
         .register(
            PropertyMaps.of(
               TagAnnotation.class,
               new ProtoFieldTag(3, NumberEncoding.DEFAULT)
            )
         );
   }

   @Override
   public void encode(Object obj, Object objSession) {
      if (obj == null) {
         // The session is cast before throw null, so a non-null session of another type raises
         // ClassCastException instead.
         EncoderContext context = (EncoderContext) objSession;
         throw null;
      }
      throw new ClassCastException();
   }
}
