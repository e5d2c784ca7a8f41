package unnamed;

/** Flutter engine stand-in: the app side of an event channel (Flutter's EventChannel.StreamHandler). */
public interface EventStreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
