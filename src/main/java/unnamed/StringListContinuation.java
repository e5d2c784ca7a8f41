/*
 * Continuation for the registrar's getStringList. invokeSuspend stores the resumed value in
 * lastResult and sets the top bit of stateMask without touching its lower bits. It then re-enters
 * getStringList with two null arguments and itself, returning whatever that call returns.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringListContinuation extends ContinuationImpl {
    public Object lastResult;
    public CompletionState continuationResult;
    public int stateMask;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public StringListContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation $completion) {
        super($completion);
        this.registrar = registrar;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.lastResult = $result;
        this.stateMask |= Integer.MIN_VALUE;
        return registrar.getStringList(null, null, this);
    }
}
