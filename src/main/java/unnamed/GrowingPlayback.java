package unnamed;

import android.media.AudioTrack;
import android.media.PlaybackParams;

import java.io.File;

/**
 * Playback of a voice file that is still being written: DispatchRunnable kind 2 decodes it from
 * {@link #source} into {@link #audioTrack}, and the media channel steers it through these fields.
 */
public final class GrowingPlayback {
    public final String path;
    public final FileMediaDataSource source;
    public final GrowingPlaybackListener listener;
    public volatile boolean paused;
    public volatile boolean playing;
    public volatile boolean stopped;
    /** A requested seek in microseconds, or -1 when none is pending. */
    public volatile long pendingSeekUs = -1L;
    /** The playback position; it holds milliseconds (reported to Dart as "ms"). */
    public volatile int positionSeconds;
    public volatile int durationMs;
    public volatile float speed = 1f;
    public volatile AudioTrack audioTrack;

    /** totalBytes is the size the file will have once it is fully written. */
    public GrowingPlayback(String path, long totalBytes, GrowingPlaybackListener listener) {
        this.path = path;
        this.source = new FileMediaDataSource(new File(path), totalBytes);
        this.listener = listener;
    }

    /** Applies the current speed to the track, once it exists. */
    public final void resume() {
        AudioTrack track = audioTrack;
        if (track == null) return;
        track.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }
}
