/*
 * Loading the class registers a MetricsEvent property map in ProtoRegistry with field tag 1 and
 * default number encoding; encode never writes anything.
 */
package unnamed;

public final class MetricsMessageEncoder implements Encoder {
    public static final MetricsMessageEncoder INSTANCE = new MetricsMessageEncoder();

    static {
        ProtoRegistry.register(
                PropertyMaps.of(
                        MetricsEvent.class,
                        new ProtoFieldTag(1, NumberEncoding.DEFAULT)
                )
        );
    }

    // Всегда завершается исключением.
    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        throw new ClassCastException();
    }
}
