package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

/** Guava stand-in: {@code AbstractTransformFuture}; run as a listener of its input, it completes with function(input). */
public final class TransformFuture extends ResultFuture implements Runnable {
    public PendingFuture input;
    public Function<Object, Object> function;

    @Override
    public void run() {
        try {
            set(function.apply(input.get()));
        } catch (ExecutionException e) {
            setException(e.getCause());
        } catch (Throwable t) {
            setException(t);
        }
    }
}
