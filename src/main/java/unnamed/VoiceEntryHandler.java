/*
 * Binds the main activity to the "sollarex/voice_entry" message channel. The constructor reads the
 * launch source from the activity's intent, stores the result of launchArgsFor in initialLaunch,
 * and then installs a handler on the channel. For the "open" source the map also carries
 * pendingText, which is cleared as it is read.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import ru.sollarex.sollarex.MainActivity;

public final class VoiceEntryHandler {
    /**
     * volatile makes a write from one thread visible to the read in launchArgsFor.
     */
    public static volatile String pendingText;
    public static final Set launchSources = CollectionUtils.setOf(new String[]{"qs_tile", "shortcut", "widget", "open"});
    public final MainActivity activity;
    public final MessageChannel channel;
    public Map initialLaunch;
    public VoiceEntryHandler(MainActivity mainActivity, EngineMessenger messenger) {
        // Throws NullPointerException at once if messenger is null.
        messenger.getClass();
        this.activity = mainActivity;
        this.channel = new MessageChannel(messenger, "sollarex/voice_entry");
        String strA = IntentUtils.sourceOf(this.activity.getIntent());
        // An intent without a source leaves initialLaunch null.
        this.initialLaunch = strA != null ? launchArgsFor(strA) : null;
        this.channel.setMethodCallHandler(new MultiChannelHandler(13, this));
    }
    /**
     * Example: "widget" gives {source=widget}, while "open" with pendingText "hi" gives
     * {source=open, text=hi} and leaves pendingText null.
     */
    public static Map launchArgsFor(String str) {
        Map mapSingletonMap;
        if (str.equals("open")) {
            KeyValuePair keyValuePair = new KeyValuePair("source", str);
            // The pending text is consumed once.
            String text = pendingText;
            pendingText = null;
            mapSingletonMap = MapUtils.mapOf(new KeyValuePair[]{keyValuePair, new KeyValuePair("text", text)});
        } else {
            // Collections.singletonMap returns a map that cannot be changed.
            mapSingletonMap = Collections.singletonMap("source", str);
            mapSingletonMap.getClass();
        }
        return mapSingletonMap;
    }
}
