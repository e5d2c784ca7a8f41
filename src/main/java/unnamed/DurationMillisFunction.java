/*
 * Exposes Duration.ofMillis as a ValueMapper that also acts as a Kotlin FunctionAdapter, so
 * instances hash and compare through a function reference to Duration.ofMillis rather than by
 * identity. Both kind values take identical branches in every method, so FIRST and SECOND behave
 * the same.
 */
package unnamed;

import java.time.Duration;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DurationMillisFunction implements ValueMapper, FunctionAdapter {
    public final static DurationMillisFunction FIRST = new DurationMillisFunction(0);
    public final static DurationMillisFunction SECOND = new DurationMillisFunction(1);
    /**
     * Chooses the switch branch in each method; any value other than 0 falls to the default
     * branch.
     */
    public final int kind;
    public DurationMillisFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // The input must be a Number; its long value is read as milliseconds, so 1500
                // becomes a 1.5 second Duration.
                return Duration.ofMillis(((Number) obj).longValue());
            default:
                return Duration.ofMillis(((Number) obj).longValue());
        }
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        switch(kind) {
            case 0:
                // A new reference (arity 1, owner Duration, name and JVM signature) is built on
                // every call, so hashCode and equals depend on the reference's own equality, not
                // on instance identity.
                return new FunctionReferenceImpl(1, Duration.class, "ofMillis", "ofMillis(J)Ljava/time/Duration;", 0);
            default:
                return new FunctionReferenceImpl(1, Duration.class, "ofMillis", "ofMillis(J)Ljava/time/Duration;", 0);
        }
    }
    @Override
    public final int hashCode() {
        switch(kind) {
            case 0:
                return getFunctionDelegate().hashCode();
            default:
                return getFunctionDelegate().hashCode();
        }
    }
    @Override
    public final boolean equals(Object obj) {
        switch(kind) {
            case 0:
                // Accepts only objects that are both ValueMapper and FunctionAdapter, then
                // compares their delegates.
                return obj instanceof ValueMapper && obj instanceof FunctionAdapter ? getFunctionDelegate().equals(((FunctionAdapter)obj).getFunctionDelegate()) : false;
            default:
                return obj instanceof ValueMapper && obj instanceof FunctionAdapter ? getFunctionDelegate().equals(((FunctionAdapter)obj).getFunctionDelegate()) : false;
        }
    }
}
