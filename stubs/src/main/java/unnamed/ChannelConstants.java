/*
 * Keeps only some of BufferedChannel's constants; the library also defines cell states such as
 * IN_BUFFER and POISONED.
 */
package unnamed;

/** kotlinx-coroutines stand-in: the {@code BufferedChannel} constants, segment size and cell states. */
public final class ChannelConstants {
    public static final int SEGMENT_SIZE = SystemPropertyReader.readInt(32, 12, "kotlinx.coroutines.bufferedChannel.segmentSize");
    public static final Object BUFFERED = new NamedMarker("BUFFERED", 1);
    public static final Object DONE_RECEIVE = new NamedMarker("DONE_RCV", 1);
    public static final Object INTERRUPTED_SEND = new NamedMarker("INTERRUPTED_SEND", 1);
    public static final Object INTERRUPTED_RECEIVE = new NamedMarker("INTERRUPTED_RCV", 1);
    public static final Object RESUMING_BY_EXPAND = new NamedMarker("RESUMING_BY_EB", 1);
    public static final Object RESUMING_BY_RECEIVER = new NamedMarker("RESUMING_BY_RCV", 1);
    public static final Object CLOSED = new NamedMarker("CHANNEL_CLOSED", 1);

    private ChannelConstants() {
    }
}
