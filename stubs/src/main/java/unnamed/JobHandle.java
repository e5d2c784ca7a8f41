package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/** kotlinx-coroutines stand-in (as CameraX uses it): a Job whose completion handlers get the cause, or null. */
public final class JobHandle {
    private final List<Function1> handlers = new ArrayList<>();
    private boolean complete;
    private Throwable cause;

    /** Runs the handler when the job completes, or now when it already has. */
    public void onCompletion(Function1 handler) {
        synchronized (handlers) {
            if (!complete) {
                handlers.add(handler);
                return;
            }
        }
        handler.invoke(cause);
    }

    /** Completes the job (cause null) or fails it, once. */
    public void complete(Throwable cause) {
        List<Function1> run;
        synchronized (handlers) {
            if (complete) {
                return;
            }
            complete = true;
            this.cause = cause;
            run = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (Function1 handler : run) {
            handler.invoke(cause);
        }
    }
}
