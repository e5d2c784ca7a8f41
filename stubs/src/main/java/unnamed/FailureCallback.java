package unnamed;

/** mobile_scanner stand-in: told when a camera future fails. */
public interface FailureCallback {
    void onFailure();
}
