package unnamed;

import android.media.MediaPlayer;

import ru.sollarex.calls.SecretaryTtsPlugin;

/**
 * Completion of a MediaPlayer, for two owners: the media channel (sends "playDone" with the path)
 * and the secretary TTS plugin (releases the player on its main handler).
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Object owner;
    public final String path;

    public PlayerCompletionListener(MediaChannelHandler owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public PlayerCompletionListener(SecretaryTtsPlugin owner) {
        this.owner = owner;
        this.path = null;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (owner instanceof MediaChannelHandler) {
            new DispatchRunnable(owner, 10, path).run();
        } else {
            SecretaryTtsPlugin plugin = (SecretaryTtsPlugin) owner;
            plugin.mainHandler.post(new PlayerCompletionTask(plugin, mp, 1));
        }
    }
}
