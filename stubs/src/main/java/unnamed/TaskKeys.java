package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): the dispatch key of a task source. */
public final class TaskKeys {
    public static String keyOf(TaskSource source) {
        return source.id;
    }
}
