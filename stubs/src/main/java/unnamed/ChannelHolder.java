package unnamed;

/** Unidentified library stand-in (R8-merged fragment, origin not identified): holds an optional router for event values. */
public final class ChannelHolder {
    public ResultRouter channel;
}
