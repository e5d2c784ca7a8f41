package unnamed;

/** Play services Tasks stand-in: the gms TaskExecutors, the default executors of task listeners. */
public final class TaskExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();

    private TaskExecutors() {
    }
}
