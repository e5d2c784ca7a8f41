package unnamed;

import kotlin.jvm.internal.Lambda;

/** kotlin-stdlib stand-in: {@code kotlin.jvm.internal.Lambda}, the base of a compiled lambda with its arity. */
public abstract class FunctionBase extends Lambda<Object> {
    public FunctionBase(int arity) {
        super(arity);
    }
}
