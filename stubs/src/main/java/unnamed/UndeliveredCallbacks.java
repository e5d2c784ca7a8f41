package unnamed;

import kotlin.jvm.functions.Function1;

/** kotlinx-coroutines stand-in: {@code callUndeliveredElement}, hands an element that never reached a receiver to the channel's callback. */
public final class UndeliveredCallbacks {
    private UndeliveredCallbacks() {
    }

    public static void call(Function1 onUndeliveredElement, Object element, Waiter context) {
        onUndeliveredElement.invoke(element);
    }
}
