package unnamed;

import android.content.Context;

/** Health Connect client stand-in: the permission-token manager on the storing side. */
public class PermissionTokenStore extends HealthTokenReader {
    public PermissionTokenStore(Context context) {
        super(context);
    }
}
