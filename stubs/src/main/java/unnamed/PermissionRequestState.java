package unnamed;

/** Health Connect client stand-in: whether a health permission request was sent. */
public final class PermissionRequestState {
    public boolean requested;
}
