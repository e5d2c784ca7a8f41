package ru.sollarex.sollarex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import ru.sollarex.sollarex.MainActivity;

import unnamed.ChannelFactory;
import unnamed.NotificationSupport;
import unnamed.KeyValuePair;
import unnamed.MapUtils;
import unnamed.NotificationHelper;
import unnamed.StringEquality;
import unnamed.StringUtils;

/**
 * Shows a plan reminder: a regular notification, or, with the alarm extra, an insistent alarm
 * notification with sound, a stop action and a full-screen intent where that is allowed.
 */
public final class ReminderReceiver extends BroadcastReceiver {

    static final String ACTION_STOP = "ru.sollarex.sollarex.ALARM_STOP";
    static final String EXTRA_ID = "id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_BODY = "body";
    static final String EXTRA_ALARM = "alarm";

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        context.getClass();
        intent.getClass();

        final String id = intent.getStringExtra(ReminderReceiver.EXTRA_ID);
        // Every path, stop included, needs the id; a broadcast without it is ignored.
        if (id == null)
            return;

        // Stop button or swipe of the alarm notification: remove the alarm notification.
        if (StringEquality.equal(intent.getAction(), ReminderReceiver.ACTION_STOP)) {
            final NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null)
                manager.cancel("alarm:" + id, ("alarm:" + id).hashCode());
            return;
        }

        // A regular reminder goes through the common notification path.
        if (!intent.getBooleanExtra(ReminderReceiver.EXTRA_ALARM, false)) {
            final NotificationHelper helper = NotificationHelper.INSTANCE;
            NotificationHelper.show(
              context,
              MapUtils.mapOf(new KeyValuePair[] {
                new KeyValuePair("kind", "reminder"),
                new KeyValuePair("kind_of", "plan"),
                new KeyValuePair("collapse_key", "rem:" + StringUtils.take(60, id))
              }),
              intent.getStringExtra(ReminderReceiver.EXTRA_TITLE),
              intent.getStringExtra(ReminderReceiver.EXTRA_BODY)
            );
            return;
        }

        // The alarm: one notification per id, stopped by its action button or by swiping it away.
        final String title = intent.getStringExtra(EXTRA_TITLE);
        // A missing title falls back to a string resource; the body extra is not used for alarms.
        final String displayTitle = (title != null) ? title : context.getString(2131689500);
        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null)
            return;
        final NotificationHelper helper = NotificationHelper.INSTANCE;
        // When posting is not allowed, the method returns before any channel is created or intent
        // is built.
        if (!NotificationHelper.canPost(context))
            return;
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // If no alarm sound is configured, the ringtone is used; the result can still be null.
        if (sound == null)
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The alarm channel plays the sound with alarm usage.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationSupport.prepareChannel();
            final NotificationChannel channel = ChannelFactory.create(context.getString(2131689517));
            channel.setDescription(context.getString(2131689518));
            // Android keeps the sound a channel was first created with, so changing it here needs
            // a new channel.
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            ChannelFactory.applyGroup(channel);
            ChannelFactory.applyDefaults(channel);
            manager.createNotificationChannel(channel);
        }
        final String notificationId = "alarm:" + id;
        // Tapping the notification opens the app.
        final PendingIntent open = PendingIntent.getActivity(
          context,
          notificationId.hashCode(),
          new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP),
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
        final PendingIntent stop = PendingIntent.getBroadcast(
          context,
          notificationId.hashCode(),
          new Intent(context, ReminderReceiver.class).setAction(ReminderReceiver.ACTION_STOP).putExtra(ReminderReceiver.EXTRA_ID, id),
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Before API 26, sound and priority go on the builder; from 26 the channel above controls
        // them.
        final Notification.Builder builder = (Build.VERSION.SDK_INT >= 26) ? ChannelFactory.builder(context) :
          new Notification.Builder(context)
            .setSound(sound, new AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_ALARM)
              .build()
            )
            .setPriority(Notification.PRIORITY_MAX);

        builder
          .setSmallIcon(2131230842)
          .setContentTitle(displayTitle)
          .setCategory(Notification.CATEGORY_ALARM)
          .setVisibility(Notification.VISIBILITY_PUBLIC)
          .setOngoing(true)
          .setAutoCancel(true)
          .setContentIntent(open)
          // Swiping the notification sends the same stop broadcast as the button.
          .setDeleteIntent(stop)
          .addAction(
            new Notification.Action.Builder(
              null,
              context.getString(2131689499),
              stop
            ).build()
          );
        // From API 34 the full-screen intent is only set when the app may still use it.
        if (Build.VERSION.SDK_INT < 34 || manager.canUseFullScreenIntent())
            builder.setFullScreenIntent(open, true);

        final Notification notification = builder.build();
        // The sound repeats until the notification is dismissed.
        notification.flags |= Notification.FLAG_INSISTENT;

        try {
            // Same tag and id as the cancel call, so a stop broadcast removes exactly this alarm.
            manager.notify(notificationId, notificationId.hashCode(), notification);
        }
        // Posting can be refused when the notification permission is missing.
        catch (final SecurityException e) { };
    }
}
