package unnamed;

/** androidx.window stand-in: a window-layout value handed to an UpdateConsumer. */
public class StateUpdate {
}
