package unnamed;

/** Flutter engine stand-in: where the app sends the events of a stream Dart listens to. */
public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
