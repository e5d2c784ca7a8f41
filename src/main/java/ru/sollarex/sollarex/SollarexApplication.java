package ru.sollarex.sollarex;

import android.app.Application;
import android.util.Log;

import java.util.List;

import unnamed.AppBootstrap;
import unnamed.CollectionUtils;
import unnamed.StringUtils;

public final class SollarexApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppBootstrap bootstrap = AppBootstrap.instance;
        // Bootstrap is attached before any push bridge starts, so the bridges can rely on it.
        AppBootstrap.attach(this);
        // Push providers are optional; each one present in the build is started by reflection.
        for (String bridge : CollectionUtils.listOf(new String[]{"ru.sollarex.sollarex.push.FcmBridge", "ru.sollarex.sollarex.push.RuStoreBridge"})) {
            try {
                Class.forName(bridge).getMethod("start", Application.class).invoke(null, this);
            } catch (ClassNotFoundException ignored) {
            } catch (Exception e) {
                // Only the simple name is logged, e.g. "ru.sollarex.sollarex.push.FcmBridge" becomes
                // "FcmBridge". A provider that is absent from the build is skipped silently.
                int separator = StringUtils.lastSeparatorIndex(bridge);
                if (separator != -1) {
                    bridge = bridge.substring(separator + 1, bridge.length());
                }
                Log.w("SollarexPush", "push provider failed: " + bridge + " " + e.getClass().getSimpleName());
            }
        }
    }
}
