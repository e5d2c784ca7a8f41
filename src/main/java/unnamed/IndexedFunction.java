package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One lambda class that R8 merged from library and app code; kind selects the body and target is what it captured.
 * Kind 1 (kotlinx-coroutines-guava {@code Job.asListenableFuture}) completes a FutureCompleter when the job ends;
 * kind 3 (the app's push bridge) hands the FCM registration token to SubscriptionHelper;
 * kind 4 (androidx.lifecycle) creates the saved-state handles view model of a StoreOwner, as a lazy initializer.
 */
public final class IndexedFunction implements Function1, Function0 {
    public final int kind;
    public final Object target;

    public IndexedFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Function1 bodies. */
    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 1: {
                // arg is the job's failure, null when it completed normally.
                FutureCompleter completer = (FutureCompleter) target;
                Throwable cause = (Throwable) arg;
                if (cause == null) {
                    completer.set(null);
                } else {
                    completer.setException(cause);
                }
                return Unit.INSTANCE;
            }
            case 3:
                // The app's FCM token listener (FcmBridge): the token fetched at start-up goes to the token sink.
                SubscriptionHelper.onNewToken((Context) target, (String) arg);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("IndexedFunction kind " + kind + " is not a Function1");
        }
    }

    /** Function0 bodies. */
    @Override
    public Object invoke() {
        switch (kind) {
            case 4:
                return ((StoreOwner) target).getHandlesViewModel();
            default:
                throw new IllegalStateException("IndexedFunction kind " + kind + " is not a Function0");
        }
    }
}
