package unnamed;

/** Flutter engine stand-in: a named event channel (Flutter's EventChannel). */
public class EventChannelHandle {
    public final EngineMessenger messenger;
    public final String name;

    public EventChannelHandle(EngineMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(EventStreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
