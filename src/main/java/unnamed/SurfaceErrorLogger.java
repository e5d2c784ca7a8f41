/*
 * Kotlin callback that logs a surface setup failure under the tag "CXCP" when DebugLogger is
 * enabled, and always returns Unit.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SurfaceErrorLogger implements Function1 {
    public final static SurfaceErrorLogger INSTANCE = new SurfaceErrorLogger();

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        // Null and cancellation are treated as normal completion and are not logged.
        if (th != null && !(th instanceof CancellationException) && DebugLogger.isEnabled()) {
            Log.e("CXCP", "Surface setup error!", th);
        }
        return Unit.INSTANCE;
    }
}
