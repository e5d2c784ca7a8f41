package unnamed;

/** Flutter engine stand-in: told whether the framework handled a key event. */
public interface KeyEventReply {
    void complete(boolean handled);
}
