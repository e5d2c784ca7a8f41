/*
 * Writes one block of mono 16-bit PCM to the manager's shared streaming AudioTrack and adds the
 * frames written to the manager's running count, which PcmEndTask waits on. The track is built or
 * replaced when there is none or the rate differs. The session number is checked on entry, after
 * the track is built and before each write, so a stopped session writes nothing more.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * Plays one block of mono PCM16 audio on the manager's playback thread: the track is made (again)
 * when there is none or the rate changed, and the block is written to it. Blocks of a session
 * that {@code pcmStop} ended are dropped.
 */
public final class PcmPlayTask implements Runnable {
    public final int session;
    public final SpeechRecognitionManager manager;
    public final int rate;
    public final byte[] pcm;

    public PcmPlayTask(int session, SpeechRecognitionManager manager, int rate, byte[] pcm) {
        this.session = session;
        this.manager = manager;
        this.rate = rate;
        this.pcm = pcm;
    }

    @Override
    public void run() {
        SpeechRecognitionManager m = manager;
        if (m.pcmSession != session) {
            return;
        }
        AudioTrack track = m.pcmTrack;
        // The audio format is fixed when the track is built, so a new rate needs a new track, and
        // the old one is released first.
        if (track == null || m.pcmRate != rate) {
            if (track != null) {
                track.release();
                m.pcmTrack = null;
            }
            int minBuffer = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANT)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setSampleRate(rate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .build())
                    .setBufferSizeInBytes(Math.max(minBuffer, 2048))
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
            // The session may have ended while the track was being built; the new track is then
            // released instead of being stored.
            if (m.pcmSession != session) {
                track.release();
                return;
            }
            track.play();
            m.pcmTrack = track;
            m.pcmRate = rate;
            m.pcmFramesWritten = 0;
        }
        int offset = 0;
        // write may take only part of the block, so the loop goes on from the offset, and a zero
        // or negative return ends it.
        while (offset < pcm.length && m.pcmSession == session) {
            int written = track.write(pcm, offset, pcm.length - offset);
            if (written <= 0) {
                break;
            }
            offset += written;
        }
        // One mono 16-bit frame is two bytes, so a 4800-byte block adds 2400 frames.
        m.pcmFramesWritten += offset / 2;
    }
}
