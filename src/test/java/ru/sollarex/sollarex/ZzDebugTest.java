package ru.sollarex.sollarex;

import android.content.Intent;
import android.media.MediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ZzDebugTest {
    @Test
    public void t() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1300, 0));
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        System.out.println("quiet " + a.sosHandler.isQuiet() + " muted " + a.sosHandler.muted);
        MediaPlayer p = a.sosHandler.createPlayer("swan_birth.wav");
        System.out.println("player " + p);
        try {
            android.content.res.AssetFileDescriptor fd = a.getAssets().openFd("swan_birth.wav");
            MediaPlayer q = new MediaPlayer();
            q.setAudioAttributes(new android.media.AudioAttributes.Builder().build());
            q.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            q.prepare();
        } catch (Throwable e) { e.printStackTrace(System.out); }
    }
}
