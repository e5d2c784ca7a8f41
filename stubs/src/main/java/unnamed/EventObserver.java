package unnamed;

/**
 * Play services Tasks stand-in: the listener interface MultiChannelHandler implements. {@code forward} is the gms
 * OnSuccessListener (TaskImpl.addSuccessListener calls it); {@code onEvent} (a queued event) and
 * {@code onKeyEventHandled} (a Flutter key-event reply) are the other callbacks R8 merged into the same handler.
 */
public interface EventObserver {
    void onEvent(QueuedEvent event);

    void forward(Object value);

    void onKeyEventHandled(Object reply);
}
