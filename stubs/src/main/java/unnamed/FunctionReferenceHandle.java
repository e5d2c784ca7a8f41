package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** kotlin-stdlib stand-in: a function reference; equal to another reference to the same owner, name and signature. */
public final class FunctionReferenceHandle extends FunctionReferenceImpl implements FunctionHandle {
    public FunctionReferenceHandle(int arity, Class<?> owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
