package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DispatchTask;
import unnamed.RemoteMessage;
import unnamed.TaskCompletionSource;
import unnamed.TaskExecutors;

/**
 * Firebase Cloud Messaging stand-in: the service FCM messages arrive at. Each start intent is handled on a worker
 * thread ({@code b} is the library's handleIntent); the service stops once it is done. Only intents that are really
 * sent to it arrive: there is no server here.
 */
public class FirebaseMessagingService extends Service {
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskCompletionSource done = new TaskCompletionSource();
        done.a.addCompleteListener(TaskExecutors.MAIN_THREAD, task -> stopSelf(startId));
        executor.execute(new DispatchTask(this, intent, done, 13));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Dispatches one intent: a message to onMessageReceived, a new token to {@code d}. */
    public void b(Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        } else if (ACTION_NEW_TOKEN.equals(action)) {
            d(intent.getStringExtra("token"));
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /** onNewToken. */
    public void d(String token) {
    }
}
