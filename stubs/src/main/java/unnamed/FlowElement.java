package unnamed;

/** kotlinx-coroutines stand-in: {@code CoroutineContext.Element}, one element of a context. */
public interface FlowElement {
}
