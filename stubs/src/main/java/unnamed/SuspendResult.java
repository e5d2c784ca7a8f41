package unnamed;

/** kotlinx-coroutines stand-in: the resume token {@code CancellableContinuation.tryResume} hands back. */
public interface SuspendResult {
}
