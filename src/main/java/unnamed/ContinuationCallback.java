/*
 * Kotlin Continuation extended with success, suspend-handling and delivery hooks that take a
 * result or data.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ContinuationCallback extends Continuation {
    void onSuccess(Object data, SuspendContext interceptor);

    SuspendResult handleSuspend(Object result, SuspendContext interceptor);

    void deliver(Object result);
}
