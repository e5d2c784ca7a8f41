package unnamed;

import kotlin.jvm.functions.Function2;

/** kotlinx-coroutines stand-in: {@code CoroutineContext} (run = fold, andThen = plus, transform = get, wrap = minusKey). */
public interface FlowContext {
    Object run(Object initial, Function2 operation);

    FlowContext andThen(FlowContext other);

    FlowElement transform(FlowKey key);

    FlowContext wrap(FlowKey key);
}
