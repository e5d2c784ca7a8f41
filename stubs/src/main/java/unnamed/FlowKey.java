package unnamed;

/** kotlinx-coroutines stand-in: {@code CoroutineContext.Key}, the key of a context element. */
public interface FlowKey {
}
