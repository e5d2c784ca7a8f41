package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** kotlin-stdlib stand-in: {@code kotlin.coroutines.intrinsics}, the marker a suspend function returns when it suspends. */
public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    public static Object getCOROUTINE_SUSPENDED() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
