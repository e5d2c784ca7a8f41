/*
 * One suspend-lambda class carries two coroutine bodies, chosen by kind. Kind 0 handles a
 * cancelled camera open: it logs, clears the task's pending request and returns a
 * CameraOpenResult. Kind 1 waits on a CameraReadiness latch and returns Unit. invoke first builds
 * a fresh instance through create, bound to the given continuation, then runs invokeSuspend on it
 * with Unit.
 */
package unnamed;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CameraOpenContinuation extends SuspendLambda implements Function1<Object, Object> {

    public final int kind;
    public final Object state;

    public CameraOpenContinuation(Object state, Continuation completion, int kind) {
        super(1, completion);
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // Both branches are identical; the kind reaches the new instance only through
                // create.
                return ((CameraOpenContinuation)create((Continuation)arg)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((CameraOpenContinuation)create((Continuation)arg)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Continuation completion) {
        switch (kind) {
            case 0:
                // The state is cast by kind, so kind 0 built with anything but a CameraOpenTask
                // fails here with ClassCastException.
                return (Continuation)(new CameraOpenContinuation((CameraOpenTask)state, completion, 0));
            default:
                return (Continuation)(new CameraOpenContinuation((CameraReadiness)state, completion, 1));
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Neither branch suspends, so each returns its value on the first call.
            IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (kind) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    Log.d("CXCP", "tryOpenCamera: Camera open cancelled");

                    ((CameraOpenTask)state).pendingRequest = null;
                    return new CameraOpenResult(null, new CameraAction(13), 1);
                default:
                    ResultKt.throwOnFailure(result);
                    ((CameraReadiness)state).latch.await();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave invokeSuspend unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
