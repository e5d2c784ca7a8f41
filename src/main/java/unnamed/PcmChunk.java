package unnamed;

/** One batch of recorder audio on its way to Dart as a {@code pcm} event (DispatchRunnable 14). */
public final class PcmChunk {
    public final byte[] data;

    public PcmChunk(byte[] data) {
        this.data = data;
    }
}
