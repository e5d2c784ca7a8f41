package unnamed;

import java.util.concurrent.Executor;

/** Guava stand-in: {@code DirectExecutor}, runs each task on the calling thread. */
public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
