package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The Health Connect permissions the habits screen asks for: reading sleep and steps. */
public final class HealthPermissions {
    public static final Set<String> permissions = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "android.permission.health.READ_SLEEP",
            "android.permission.health.READ_STEPS")));

    private HealthPermissions() {
    }
}
