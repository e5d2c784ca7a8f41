/*
 * Continuation for owner.fetch. On resume, invokeSuspend keeps the result, sets the top bit of
 * stateMask while leaving its lower bits, and calls fetch again with a null argument and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public Object lastResult;
    public int stateMask;
    public final SourceOwner owner;

    public SourceContinuation(SourceOwner owner, Continuation $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.lastResult = $result;
        this.stateMask |= Integer.MIN_VALUE;
        return owner.fetch(null, this);
    }
}
