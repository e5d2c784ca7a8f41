package unnamed;

import android.content.Context;
import android.content.Intent;
import java.util.Set;

/**
 * Health Connect client stand-in: the permission-request contract. Kind 4 and up builds the platform's request
 * intent; lower kinds address the provider app.
 */
public final class PermissionIntentFactory {
    public final int kind;

    public PermissionIntentFactory(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Set<String> permissions) {
        Intent intent = kind >= 4
                ? new Intent("android.health.connect.action.REQUEST_HEALTH_PERMISSIONS")
                : new Intent("androidx.health.ACTION_REQUEST_PERMISSIONS").setPackage("com.google.android.apps.healthdata");
        return intent.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions.toArray(new String[0]));
    }
}
