package unnamed;

import android.media.MediaPlayer;

import ru.sollarex.calls.SecretaryTtsPlugin;

/** A clip that fails while playing answers its play call with false, on the main thread. */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final SecretaryTtsPlugin plugin;

    public PlayerErrorListener(SecretaryTtsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        plugin.mainHandler.post(new PlayerCompletionTask(plugin, mp, 0));
        return true;
    }
}
