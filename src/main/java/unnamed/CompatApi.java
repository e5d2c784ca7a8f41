/*
 * Static helpers that each wrap one Android framework call: building package and resolve query
 * flags from fixed long values, making a surface that is being built visible, and turning off
 * automatic handwriting on a view.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.SurfaceControl;
import android.view.View;

public abstract class CompatApi {

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(4096L);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        final PackageManager.ResolveInfoFlags flags = PackageManager.ResolveInfoFlags.of(0L);
        return flags;
    }

    public static void setSurfaceShown(final SurfaceControl.Builder builder) {
        // Changes the builder in place, so nothing is returned.
        builder.setHidden(false);
    }

    public static void disableAutoHandwriting(final View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
