package unnamed;

/** Flutter engine stand-in: the JSON message codec. Values pass unencoded in the stand-in. */
public final class MessageCodecs {
    public static final MessageCodecs INSTANCE = new MessageCodecs();
}
