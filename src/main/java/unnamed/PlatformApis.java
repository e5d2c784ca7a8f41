/*
 * Static one-call wrappers around Android framework APIs, each passing fixed constants so callers
 * supply only the varying arguments.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.role.RoleManager;
import android.graphics.Insets;
import android.hardware.biometrics.BiometricPrompt;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.view.Surface;
import android.view.WindowInsets;

public abstract class PlatformApis {
    public static int checkUsageStatsOp(AppOpsManager appOpsManager, int uid, String packageName) {
        // The no-throw check reports the usage-stats op's mode as an int instead of throwing.
        return appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", uid, packageName);
    }

    public static Insets insetsOfBottom(int bottom) {
        // Only the bottom edge is set; left, top and right are zero.
        return Insets.of(0, 0, 0, bottom);
    }

    public static ImageReader newImageReader(int width, int height) {
        // The reader holds at most 3 images at once; the V34 variant below uses another format and
        // usage and holds up to 7.
        return ImageReader.newInstance(width, height, 1, 3, 768L);
    }

    public static ImageReader newImageReaderV34(int width, int height) {
        return ImageReader.newInstance(width,height,0x22, 7, 256L);
    }

    public static ImageWriter newImageWriter(int format, Surface surface) {
        // Argument order differs from the parameters: surface first, then maxImages of 1, then the
        // caller's format.
        return ImageWriter.newInstance(surface, 1, format);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void noop() {
    }

    public static void setConfirmationRequired(BiometricPrompt.Builder builder, boolean required) {
        builder.setConfirmationRequired(required);
    }

    public static boolean isAssistantRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld("android.app.role.ASSISTANT");
    }

}
