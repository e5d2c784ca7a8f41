package ru.sollarex.sollarex.habits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DispatchRunnable;

/**
 * Receives the habits warning broadcast and handles it off the main thread.
 */
public final class HabitsWarnReceiver extends BroadcastReceiver {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Either argument being null throws NullPointerException here, before any work starts.
        context.getClass();
        intent.getClass();

        // goAsync keeps the broadcast alive while the work runs on a background thread.
        final PendingResult pending = goAsync();
        // onReceive returns straight after starting the thread; the pending result travels with
        // the runnable.
        new Thread(new DispatchRunnable(context, 3, pending)).start();
    }
}
