package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

/**
 * Holder of the plugin channels the main screen builds, one merged class told apart by kind:
 * 8 habits and health ({@code sollarex/habits}, MultiChannelHandler kind 9, owner is the activity),
 * 9 model download ({@code sollarex/model_download}, kind 10), 10 calls ({@code sollarex/calls}, kind 12; it is
 * {@link CallRegistry#callManager} and sends the call events to Dart), 11 sound cues ({@code sollarex/sounds},
 * MultiChannelHandler's default branch, owner is the activity).
 */
public final class SollarexPluginHandler implements EventNotifier {
    /** The six note assets of the sound cues. */
    static final String[] NOTE_ASSETS = {"note_0.wav", "note_1.wav", "note_2.wav", "note_3.wav", "note_4.wav", "note_5.wav"};

    public final int kind;
    /** The Context the holder was built with (the activity for kinds 8 and 11). */
    public final Object owner;
    public final MessageChannel channel;
    /** Main-looper handler: background results and delayed sound steps come back through it. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Sound cues: whether the music stream was muted when the current cue session started. */
    public boolean muted;
    /** Sound cues: the clip now playing (start cue, finale or greeting), or null. */
    public MediaPlayer currentPlayer;
    /** Sound cues: SoundPool ids of the six notes, 0 where a note did not load. */
    public int[] noteSoundIds;
    public SoundPool soundPool;

    public SollarexPluginHandler(Context owner, EngineMessenger messenger, int kind) {
        this.kind = kind;
        this.owner = owner;
        switch (kind) {
            case 8:
                channel = new MessageChannel(messenger, "sollarex/habits");
                channel.setMethodCallHandler(new MultiChannelHandler(9, this));
                break;
            case 9:
                channel = new MessageChannel(messenger, "sollarex/model_download");
                channel.setMethodCallHandler(new MultiChannelHandler(10, this));
                break;
            case 10:
                channel = new MessageChannel(messenger, "sollarex/calls");
                channel.setMethodCallHandler(new MultiChannelHandler(12, this));
                // Call events go to Dart through this holder while it is attached (MainActivity clears it).
                CallRegistry.callManager = this;
                break;
            default:
                channel = new MessageChannel(messenger, "sollarex/sounds");
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
                noteSoundIds = new int[NOTE_ASSETS.length];
                for (int i = 0; i < NOTE_ASSETS.length; i++) {
                    try (AssetFileDescriptor fd = owner.getAssets().openFd(NOTE_ASSETS[i])) {
                        noteSoundIds[i] = soundPool.load(fd, 1);
                    } catch (Exception e) {
                        noteSoundIds[i] = 0;
                    }
                }
                muted = isStreamMuted();
                // Any kind outside MultiChannelHandler's own ids reaches its sound-cue branch.
                channel.setMethodCallHandler(new MultiChannelHandler(0, this));
                break;
        }
    }

    /** Number to long; anything else (a missing argument) is 0. */
    public static long toLongValue(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** Runs the task on a new thread and answers its value (null when it throws) on the main thread. */
    public void startInBackgroundThread(ResultCallback result, Callable task) {
        new Thread(new DispatchTask(task, this, result, 16)).start();
    }

    /** Opens the system screen where the user grants usage access. */
    public void openUsageAccessSettings() {
        ((Context) owner).startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Calls (kind 10): tells Dart about a call event as {@code onCallEvent {"call_id", "event"}}, on the main thread. */
    @Override
    public void sendEvent(String callId, String event) {
        LinkedHashMap<String, Object> args = new LinkedHashMap<>();
        args.put("call_id", callId);
        args.put("event", event);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.invokeMethod("onCallEvent", args, null);
        } else {
            handler.post(() -> channel.invokeMethod("onCallEvent", args, null));
        }
    }

    /** Sound cues: the ringer is set to silent or vibrate. */
    public boolean isQuiet() {
        AudioManager audio = ((Context) owner).getSystemService(AudioManager.class);
        return audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    private boolean isStreamMuted() {
        AudioManager audio = ((Context) owner).getSystemService(AudioManager.class);
        return audio != null && audio.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    /** Sound cues: a prepared player for one asset clip, or null when it cannot be opened. */
    public MediaPlayer createPlayer(String asset) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = ((Context) owner).getAssets().openFd(asset)) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            return player;
        } catch (Exception e) {
            player.release();
            return null;
        }
    }

    /**
     * Sound cues: a cue session starts. The music stream's mute state is taken for the session; the start tone
     * (its short form when the session starts again) plays unless muted or the ringer is quiet.
     */
    public void playStartCue(boolean again) {
        muted = isStreamMuted();
        if (muted || isQuiet()) {
            return;
        }
        playClip(again ? "cue_start_short.wav" : "cue_start.wav");
    }

    /** Sound cues: the greeting tone. */
    public void greet() {
        if (muted || isQuiet()) {
            return;
        }
        playClip("greet.wav");
    }

    /** Sound cues: stops the clip now playing and pauses the notes. */
    public void stop() {
        MediaPlayer player = currentPlayer;
        currentPlayer = null;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    private void playClip(String asset) {
        stop();
        MediaPlayer player = createPlayer(asset);
        if (player != null) {
            currentPlayer = player;
            player.start();
        }
    }
}
