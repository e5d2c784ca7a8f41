package unnamed;

import java.util.function.Supplier;

/** Health Connect client stand-in: reads the value a response cache slot holds (null when empty). */
public final class CacheLookup implements Supplier<Object> {
    public final int kind;
    public final ResponseCache cache;

    public CacheLookup(int kind, ResponseCache cache) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public Object get() {
        return cache.value;
    }
}
