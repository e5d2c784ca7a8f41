package unnamed;

import java.util.function.Supplier;

/** kotlin-stdlib stand-in: {@code SynchronizedLazyImpl}, runs its initializer once, under a lock, on first read. */
public final class LazyValue {
    private Supplier<?> initializer;
    private Object value;
    private volatile boolean initialized;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (initialized) {
            return value;
        }
        synchronized (this) {
            if (!initialized) {
                value = initializer.get();
                initialized = true;
                initializer = null;
            }
            return value;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
