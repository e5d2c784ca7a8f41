package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the source a dispatched task belongs to. */
public final class TaskSource {
    public final String id;

    public TaskSource(String id) {
        this.id = id;
    }
}
