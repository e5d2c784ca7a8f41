package unnamed;

/** Flutter engine stand-in: a message channel with a codec (Flutter's BasicMessageChannel), kept by name only. */
public final class BasicChannel {
    public final EngineMessenger messenger;
    public final String name;
    public final MessageCodecs codec;

    public BasicChannel(EngineMessenger messenger, String name, MessageCodecs codec, int flags, boolean unused) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }
}
