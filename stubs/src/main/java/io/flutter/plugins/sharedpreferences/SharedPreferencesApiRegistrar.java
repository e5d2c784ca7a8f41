package io.flutter.plugins.sharedpreferences;

import android.content.SharedPreferences;

import kotlin.coroutines.Continuation;

/** shared_preferences plugin stand-in: the legacy preferences API; its suspend {@code remove} returns at once. */
public class SharedPreferencesApiRegistrar {
    public final SharedPreferences preferences;

    public SharedPreferencesApiRegistrar(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Removes the key; the result is whether the change was written. */
    public Object remove(String key, Continuation continuation) {
        return preferences.edit().remove(key).commit();
    }
}
