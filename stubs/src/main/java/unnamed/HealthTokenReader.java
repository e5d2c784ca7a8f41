package unnamed;

import android.content.Context;

/** Health Connect client stand-in: the permission-token manager, holding the context whose preferences keep the token. */
public class HealthTokenReader {
    public final Context context;

    public HealthTokenReader(Context context) {
        this.context = context;
    }
}
