package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * CameraX stand-in: the initializers of StreamCombinations' two lazies. Kind 3: a PRIV preview stream with a
 * maximum-size still stream; otherwise: both streams at maximum size.
 */
public final class LazyInitializer implements Function0 {
    public final int kind;

    public LazyInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        List<?> combinations = kind == 3
                ? StreamCombinations.build(SurfaceSize.PREVIEW, SurfaceSize.MAXIMUM)
                : StreamCombinations.build(SurfaceSize.MAXIMUM, SurfaceSize.MAXIMUM);
        return combinations;
    }
}
