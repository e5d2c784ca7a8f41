package unnamed;

/** A native resource that is given back with release(); DispatchRunnable 17 releases a pair of them. */
public interface Releasable {
    void release();
}
