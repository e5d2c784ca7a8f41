package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads Health Connect data for the habits channel in the call's window {"from", "to"} (epoch ms): kind 0
 * (healthSleep) answers the sleep sessions as [{"start", "end"}], kind 1 (healthSteps) the total step count.
 * Runs off the UI thread; a missing read grant throws SecurityException.
 */
public final class HealthDataTask implements Callable<Object> {
    public final SollarexPluginHandler host;
    public final MethodCall methodCall;
    public final int kind;

    public HealthDataTask(SollarexPluginHandler host, MethodCall methodCall, int kind) {
        this.host = host;
        this.methodCall = methodCall;
        this.kind = kind;
    }

    @Override
    public Object call() {
        long from = SollarexPluginHandler.toLongValue(methodCall.getArgument("from"));
        long to = SollarexPluginHandler.toLongValue(methodCall.getArgument("to"));
        HealthSdk client = HealthSdk.getOrCreate((Context) host.owner);
        if (kind == 0) {
            List<Object> sessions = new ArrayList<>();
            for (HealthSdk.Record record : client.readRecords("SLEEP", from, to)) {
                sessions.add(MapUtils.mapOf(new KeyValuePair("start", record.start), new KeyValuePair("end", record.end)));
            }
            return sessions;
        }
        long steps = 0;
        for (HealthSdk.Record record : client.readRecords("STEPS", from, to)) {
            steps += record.count;
        }
        return steps;
    }
}
