/*
 * A coroutine continuation for the registrar's getDouble call: result holds the value the call
 * resumed with, and label holds the suspension state.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDoubleContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public final SharedPreferencesAsyncApiRegistrar registrar;

	public GetDoubleContinuation(final SharedPreferencesAsyncApiRegistrar registrar, final Continuation continuation) {
		super(continuation);
		this.registrar = registrar;
	}

	@Override
	public final Object invokeSuspend(final Object result) {
		this.result = result;
		// Sets the sign bit of label, then calls getDouble again with null arguments and this same
		// continuation, so that getDouble can read the stored result and label.
		this.label |= Integer.MIN_VALUE;
		return registrar.getDouble(null, null, this);
	}
}
