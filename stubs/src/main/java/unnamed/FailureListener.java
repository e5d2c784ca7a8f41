package unnamed;

/** Play services Tasks stand-in: the gms OnFailureListener. */
public interface FailureListener {
    void onFailure(Exception e);
}
