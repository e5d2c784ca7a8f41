package unnamed;

import android.media.AudioTrack;

/**
 * Queued after the playback blocks: waits until the track has played every frame written to it
 * (or the session was stopped), then answers on the main thread.
 */
public final class PcmEndTask implements Runnable {
    public final SpeechRecognitionManager manager;
    public final int session;
    public final ResultCallback result;

    public PcmEndTask(SpeechRecognitionManager manager, int session, ResultCallback result) {
        this.manager = manager;
        this.session = session;
        this.result = result;
    }

    @Override
    public void run() {
        SpeechRecognitionManager m = manager;
        AudioTrack track = m.pcmTrack;
        while (track != null && m.pcmSession == session && m.pcmTrack == track
                && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING
                && track.getPlaybackHeadPosition() < m.pcmFramesWritten) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        m.handler.post(() -> result.success(null));
    }
}
