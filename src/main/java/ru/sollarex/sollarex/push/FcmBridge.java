package ru.sollarex.sollarex.push;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import unnamed.DispatchRunnable;
import unnamed.FirebaseApp;
import unnamed.FirebaseOptions;
import unnamed.IndexedFunction;
import unnamed.CollectionUtils;
import unnamed.MultiChannelHandler;
import unnamed.Preconditions;
import unnamed.StringUtils;
import unnamed.TaskCompletionSource;
import unnamed.TaskExecutors;
import unnamed.TaskImpl;

/**
 * Initializes Firebase for FCM push and requests the registration token.
 */
public final class FcmBridge {

    /**
     * Sets up the default FirebaseApp from the string resources, if none exists yet, and requests the token.
     * Does nothing when any of the Firebase settings is blank.
     */
    public static final void start(final Application app) {
        app.getClass();

        final String appId = app.getString(2131689562);
        final String apiKey = app.getString(2131689561);
        final String projectId = app.getString(2131689563);
        final String senderId = app.getString(2131689564);
        final List<String> strings = CollectionUtils.listOf(new String[] {appId, apiKey, projectId, senderId});
        // A single blank setting aborts before Firebase is touched, so push stays off and no token
        // is requested.
        if (!strings.isEmpty())
            for (final String i : strings)
                if (StringUtils.isBlank(i))
                    return;

        final List<?> running;
        // The instance list is copied under the FirebaseApp lock so the emptiness check reads one
        // consistent snapshot.
        synchronized (FirebaseApp.LOCK) {
            running = new ArrayList<>(FirebaseApp.INSTANCES.values());
        }
        // The default app is created only when no FirebaseApp exists; later calls reuse the
        // running one.
        if (running.isEmpty()) {
            Preconditions.checkNotEmpty(appId, "ApplicationId must be set.");
            Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
            FirebaseApp.initializeApp(
              app,
              new FirebaseOptions(
                appId,
                apiKey,
                null,
                null,
                senderId,
                null,
                projectId
              )
            );
        }

        final FirebaseMessaging messaging;
        // The messaging instance is taken from the default app while holding the FirebaseMessaging
        // class lock.
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        messaging.getClass();
        // The token is fetched on the messaging executor; the result goes to the token sink on the main thread.
        final TaskCompletionSource source = new TaskCompletionSource();
        messaging.f.execute(new DispatchRunnable(messaging, 0, source));
        final TaskImpl task = source.a;
        // The token result is delivered on the main thread.
        task.addSuccessListener(
          TaskExecutors.MAIN_THREAD,
          new MultiChannelHandler(5, new IndexedFunction(3, app))
        );
    }
}
