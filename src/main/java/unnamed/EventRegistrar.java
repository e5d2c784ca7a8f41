/*
 * Builds one shared instance in the static initializer and registers ten property maps for
 * MetricsEvent, tagged with field numbers 1 through 10 under the default number encoding. encode
 * never returns normally: with a null first argument it casts the second to EncoderContext and
 * then throws NullPointerException, and with any other first argument it throws
 * ClassCastException.
 */
package unnamed;

public final class EventRegistrar implements Encoder {

    public static final EventRegistrar INSTANCE;

    static {
        EventRegistrar eventRegistrar = new EventRegistrar();
        INSTANCE = eventRegistrar;
        // Registration runs once, when the class is first initialized, after INSTANCE has been
        // assigned.
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(1, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(2, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(3, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(4, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(5, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(6, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(7, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(8, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(9, NumberEncoding.DEFAULT)));
        ProtoRegistry.register(PropertyMaps.of(MetricsEvent.class, new ProtoFieldTag(10, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Neither branch writes anything, so any call ends in an exception.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }
}
