package unnamed;

public final class EventRegistrar implements Encoder {

    public static final EventRegistrar INSTANCE;

    static {
        EventRegistrar eventRegistrar = new EventRegistrar();
        INSTANCE = eventRegistrar;
        // Registers fields 1 to 10 of MetricsEvent, all with default priority, once per class
        // load.
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(1, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(2, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(3, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(4, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(5, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(6, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(7, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(8, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(9, EventPriority.DEFAULT)));
        ProtoRegistry.h(ProtoDescriptors.s(MetricsEvent.class, new ProtoField(10, EventPriority.DEFAULT)));
    }

    /**
     * This method never returns normally. Null input throws NullPointerException, and any other
     * input throws ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw new NullPointerException();
        }
        throw new ClassCastException();
    }
}
