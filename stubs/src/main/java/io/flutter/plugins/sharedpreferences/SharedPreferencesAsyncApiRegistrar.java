package io.flutter.plugins.sharedpreferences;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

import kotlin.coroutines.Continuation;

/** shared_preferences plugin stand-in: the async preferences API; its suspend getters return at once. */
public class SharedPreferencesAsyncApiRegistrar {
    public final SharedPreferences preferences;

    public SharedPreferencesAsyncApiRegistrar(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The stored number as a Double, or null when the key holds none. */
    public Object getDouble(String key, Object options, Continuation continuation) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /** The stored string set as a list, or null when the key holds none. */
    public Object getStringList(String key, Object options, Continuation continuation) {
        Object value = preferences.getAll().get(key);
        return value instanceof Set ? new ArrayList<>((Set<?>) value) : null;
    }
}
