/*
 * Turns each incoming FCM message into a call to NotificationHelper.show. onMessageReceived builds
 * the message's string data map once from its bundle and takes the title and body from that map.
 * Only when a field is missing does it fall back to a RemoteNotification parsed from the same
 * bundle. The parsed map and notification are cached on the message, so repeated lookups reuse
 * them. The single-letter override forwards its non-null string, with this service as context, to
 * SubscriptionHelper.onNewToken.
 */
package ru.sollarex.sollarex.push;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.DataMap;
import unnamed.NotificationHelper;
import unnamed.NotificationParams;
import unnamed.RemoteMessage;
import unnamed.RemoteNotification;
import unnamed.SubscriptionHelper;

/**
 * Receives FCM messages and shows them as notifications.
 */
public final class SollarexFcmService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(final RemoteMessage message) {
        final Bundle bundle = message.bundle;
        // The data map is built lazily from the string extras, skipping the reserved keys.
        if (message.data == null) {
            final DataMap data = new DataMap(0);
            for (final String key : bundle.keySet()) {
                final Object value = bundle.get(key);
                if (value instanceof String) {
                    final String string = (String)value;
                    // Reserved transport keys are dropped so only the app payload reaches the
                    // notification code; non-string values were already skipped by the instanceof
                    // check.
                    if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from") || key.equals("message_type") || key.equals("collapse_key"))
                        continue;
                    data.put(key, string);
                }
            }
            message.data = data;
        }
        final DataMap dataMap = message.data;
        final NotificationHelper helper = NotificationHelper.INSTANCE;
        // Title and body come from the data, else from the notification payload.
        String title = dataMap.get("title");
        // The notification is parsed only if the data lacks a title, and only once; the body
        // lookup below reuses it when it was already built here.
        if (title == null) {
            if (message.notification == null && NotificationParams.isNotification(bundle))
                message.notification = new RemoteNotification(new NotificationParams(bundle));
            final RemoteNotification notification = message.notification;
            title = notification != null ? notification.title : null;
        }
        String body = dataMap.get("body");
        if (body == null) {
            if (message.notification == null && NotificationParams.isNotification(bundle))
                message.notification = new RemoteNotification(new NotificationParams(bundle));
            final RemoteNotification notification = message.notification;
            body = notification != null ? notification.body : null;
        }
        // Either text may still be null here when neither the data nor the notification payload
        // carries it.
        NotificationHelper.show(
            this,
            dataMap,
            title,
            body
        );
    }

    @Override public final void d(final String s) {
        s.getClass();
        SubscriptionHelper.onNewToken(this, s);
    }
}
