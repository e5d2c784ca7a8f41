/*
 * Holds a BasicChannel on "flutter/settings" using MessageCodecs.INSTANCE, with a separate
 * PendingQueue(6) alongside it.
 */
package unnamed;

public final class SettingsChannelHolder {
    public final BasicChannel channel;
    public final PendingQueue pendingQueue = new PendingQueue(6);

    public SettingsChannelHolder(EngineMessenger messenger) {
        channel = new BasicChannel(messenger, "flutter/settings", MessageCodecs.INSTANCE, 6, false);
    }
}
