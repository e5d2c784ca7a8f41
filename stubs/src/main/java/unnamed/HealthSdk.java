package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Health Connect client stand-in. The Health Connect provider is a host app that is not here, so this in-process
 * client holds the records and grants the provider would keep (empty unless something writes them) and answers
 * the app's reads from them, as the provider would.
 */
public final class HealthSdk {
    private static HealthSdk client;

    public final Context context;
    /** Records the provider holds. */
    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** Permissions granted in the provider app; from API 34 the platform holds health grants as well. */
    public final Set<String> grants = ConcurrentHashMap.newKeySet();

    private HealthSdk(Context context) {
        this.context = context;
    }

    /** 1: unavailable (below API 28), 2: the provider app must be installed or updated, 3: available. */
    public static int getSdkStatus(Context context, String providerPackage) {
        if (Build.VERSION.SDK_INT < 28) {
            return 1;
        }
        // From API 34 Health Connect is part of the platform.
        if (Build.VERSION.SDK_INT >= 34) {
            return 3;
        }
        try {
            context.getPackageManager().getPackageInfo(providerPackage, 0);
            return 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
    }

    /** The client of this application (one per application). */
    public static synchronized HealthSdk getOrCreate(Context context) {
        Context app = context.getApplicationContext();
        if (client == null || client.context != app) {
            client = new HealthSdk(app);
        }
        return client;
    }

    public boolean isGranted(String permission) {
        return grants.contains(permission)
                || Build.VERSION.SDK_INT >= 34 && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Records of the type (for example "SLEEP" or "STEPS") that start in [from, to). Reading needs the permission
     * android.permission.health.READ_&lt;type&gt;; without it the read throws SecurityException.
     */
    public List<Record> readRecords(String type, long from, long to) {
        String permission = "android.permission.health.READ_" + type;
        if (!isGranted(permission)) {
            throw new SecurityException("Caller doesn't hold " + permission);
        }
        List<Record> out = new ArrayList<>();
        for (Record record : records) {
            if (record.type.equals(type) && record.start >= from && record.start < to) {
                out.add(record);
            }
        }
        return out;
    }

    /** One record: an interval in epoch milliseconds and a count (steps; 0 for a sleep session). */
    public static final class Record {
        public final String type;
        public final long start;
        public final long end;
        public final long count;

        public Record(String type, long start, long end, long count) {
            this.type = type;
            this.start = start;
            this.end = end;
            this.count = count;
        }
    }
}
