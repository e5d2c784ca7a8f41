package unnamed;

/** kotlinx-coroutines stand-in: the {@code CoroutineDispatcher} a cancellable continuation resumes on. */
public interface SuspendContext {
}
