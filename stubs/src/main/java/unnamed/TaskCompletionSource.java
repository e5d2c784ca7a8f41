package unnamed;

/** Play services Tasks stand-in: the gms TaskCompletionSource, the side that completes its task {@code a}. */
public class TaskCompletionSource {
    public final TaskImpl a = new TaskImpl();

    /** Completes the task with a result (gms setResult). */
    public void complete(Object result) {
        a.setResult(result);
    }

    /** Completes the task with an error (gms setException). */
    public void completeWithError(Exception e) {
        a.setException(e);
    }
}
