package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.FirebaseApp;

/**
 * Firebase Cloud Messaging stand-in. FCM's servers are not reachable here, so the registration token is issued
 * locally: a random one on first use, kept in this stand-in's own preferences. {@code f} is the library's init
 * executor and {@code a()} its blockingGetToken.
 */
public final class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_stand_in";
    private static final Map<FirebaseApp, FirebaseMessaging> INSTANCES = new HashMap<>();

    public final Executor f = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging-Init");
        t.setDaemon(true);
        return t;
    });
    private final Context context;

    private FirebaseMessaging(FirebaseApp app) {
        this.context = app.applicationContext;
    }

    /** One instance per app. */
    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        FirebaseMessaging messaging = INSTANCES.get(app);
        if (messaging == null) {
            messaging = new FirebaseMessaging(app);
            INSTANCES.put(app, messaging);
        }
        return messaging;
    }

    /** Returns this app's registration token, issuing it on the first call. */
    public synchronized String a() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
