package unnamed;

/** Play services Tasks stand-in: the gms OnCompleteListener. */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
