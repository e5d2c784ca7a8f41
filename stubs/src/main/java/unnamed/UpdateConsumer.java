package unnamed;

/** androidx.window stand-in: androidx.core.util.Consumer of window-layout updates. */
public interface UpdateConsumer {
    void accept(StateUpdate update);
}
