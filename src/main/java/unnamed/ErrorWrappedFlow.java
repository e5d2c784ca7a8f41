/*
 * Pairs a FlowContext with a Throwable and forwards run, andThen, transform and wrap unchanged to
 * that delegate. None of these methods reads the stored error; it is only kept as a public field.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ErrorWrappedFlow implements FlowContext {
    public final FlowContext delegate;
    /**
     * Carried alongside the delegate; no method in this class reads it.
     */
    public final Throwable error;

    public ErrorWrappedFlow(FlowContext invoker, Throwable th) {
        this.delegate = invoker;
        this.error = th;
    }

    @Override // unnamed.FlowContext
    public final Object run(Object obj, Function2 operation) {
        return this.delegate.run(obj, operation);
    }

    @Override // unnamed.FlowContext
    public final FlowContext andThen(FlowContext next) {
        return this.delegate.andThen(next);
    }

    @Override // unnamed.FlowContext
    public final FlowElement transform(FlowKey key) {
        return this.delegate.transform(key);
    }

    @Override // unnamed.FlowContext
    public final FlowContext wrap(FlowKey key) {
        return this.delegate.wrap(key);
    }
}
