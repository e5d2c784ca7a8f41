package unnamed;

/** CameraX stand-in: a camera tracked by CameraPresenceProvider, with its current state. */
public final class CameraEntry {
    private final Object state;

    public CameraEntry(Object state) {
        this.state = state;
    }

    public Object getState() {
        return state;
    }
}
