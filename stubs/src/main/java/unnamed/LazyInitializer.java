package unnamed;

import java.util.List;
import java.util.function.Supplier;

/**
 * CameraX stand-in: the initializers of StreamCombinations' two lazies. Kind 3: a PRIV preview stream with a
 * maximum-size still stream; otherwise: both streams at maximum size.
 */
public final class LazyInitializer implements Supplier<Object> {
    public final int kind;

    public LazyInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        List<?> combinations = kind == 3
                ? StreamCombinations.build(SurfaceSize.PREVIEW, SurfaceSize.MAXIMUM)
                : StreamCombinations.build(SurfaceSize.MAXIMUM, SurfaceSize.MAXIMUM);
        return combinations;
    }
}
