package ru.sollarex.sollarex.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an on-device model in the foreground. START (extras {@code url}, {@code name}, {@code dir}, {@code size})
 * downloads the URL into {@code <dir>/<name>.part} on a worker thread and renames it to {@code <dir>/<name>} when
 * complete; STOP cancels. The {@code sollarex_model_download} preferences ({@code name}, {@code dir}, {@code state},
 * {@code received}, {@code size}, {@code error}) follow the download for the model_download channel's status; the
 * state is "running", then "done", "error" or "cancelled".
 */
public final class ModelDownloadService extends Service {
    public static final String ACTION_START = "ru.sollarex.sollarex.download.START";
    public static final String ACTION_STOP = "ru.sollarex.sollarex.download.STOP";
    static final String PREFS = "sollarex_model_download";
    static final String CHANNEL_ID = "sollarex_model_download";
    static final int NOTIFICATION_ID = 7105;

    /** The download in progress; a newer START replaces (and cancels) it. */
    volatile Download current;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_START.equals(action)) {
            String name = intent.getStringExtra("name");
            startForeground(NOTIFICATION_ID, notification(name));
            Download download = new Download(intent.getStringExtra("url"), name, intent.getStringExtra("dir"), intent.getLongExtra("size", 0L));
            Download previous = current;
            current = download;
            if (previous != null) {
                previous.cancel();
            }
            download.start();
        } else if (ACTION_STOP.equals(action)) {
            Download download = current;
            if (download != null) {
                download.cancel();
            }
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Download download = current;
        if (download != null) {
            download.cancel();
        }
        super.onDestroy();
    }

    private Notification notification(String name) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Model download", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(2131230842).setContentTitle(name).setOngoing(true).build();
    }

    /** One download on its own thread. */
    final class Download extends Thread {
        final String url;
        final String name;
        final String dir;
        final long size;
        volatile boolean cancelled;

        Download(String url, String name, String dir, long size) {
            this.url = url;
            this.name = name;
            this.dir = dir;
            this.size = size;
        }

        /** Stops the download after the chunk being read. */
        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            SharedPreferences prefs = getSharedPreferences(PREFS, 0);
            prefs.edit().putString("name", name).putString("dir", dir).putString("state", "running")
                    .putLong("received", 0L).putLong("size", size).remove("error").apply();
            File part = new File(dir, name + ".part");
            long received = 0;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                // A server that stops sending ends the download as an error instead of holding it.
                c.setReadTimeout(30_000);
                int code = c.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code);
                }
                // Without a size from the caller the server's length is the total.
                long length = c.getContentLengthLong();
                if (size <= 0 && length > 0) {
                    prefs.edit().putLong("size", length).apply();
                }
                part.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[64 * 1024];
                    long saved = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1 && !cancelled) {
                        out.write(buffer, 0, n);
                        received += n;
                        if (received - saved >= 1 << 20) {
                            prefs.edit().putLong("received", received).apply();
                            saved = received;
                        }
                    }
                }
                if (cancelled) {
                    finish("cancelled", null, received);
                    return;
                }
                if (!part.renameTo(new File(dir, name))) {
                    throw new IOException("cannot rename " + part);
                }
                finish("done", null, received);
            } catch (IOException | RuntimeException e) {
                finish(cancelled ? "cancelled" : "error", cancelled ? null : e.toString(), received);
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }

        /**
         * Stops the service, then stores the outcome, unless a newer download has taken over. A reader that sees the
         * final state knows the service is done.
         */
        private void finish(String state, String error, long received) {
            if (current != this) {
                return;
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            SharedPreferences.Editor editor = getSharedPreferences(PREFS, 0).edit().putString("state", state).putLong("received", received);
            if (error != null) {
                editor.putString("error", error);
            }
            editor.apply();
        }
    }
}
