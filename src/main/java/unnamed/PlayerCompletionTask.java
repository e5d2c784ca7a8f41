/*
 * Hands the stored MediaPlayer back to the plugin's releasePlayer, and mode picks the flag passed
 * with it: mode 0 passes false and any other mode passes true. The task keeps no state beyond its
 * constructor arguments.
 */
package unnamed;

import android.media.MediaPlayer;

import ru.sollarex.calls.SecretaryTtsPlugin;

public final class PlayerCompletionTask implements Runnable {
    public final int mode;
    public final SecretaryTtsPlugin plugin;
    public final MediaPlayer player;

    public PlayerCompletionTask(SecretaryTtsPlugin plugin, MediaPlayer player, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.player = player;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final MediaPlayer player = this.player;
        final SecretaryTtsPlugin secretaryTtsPlugin = plugin;
        // Only 0 is special; negative and larger values all take the true path.
        switch (mode) {
            case 0:
                {
                    final VoiceGenders voiceGenders = SecretaryTtsPlugin.VOICE_GENDERS;
                    secretaryTtsPlugin.releasePlayer(player, false);
                    return;
                }
            default:
                {
                    final VoiceGenders voiceGenders = SecretaryTtsPlugin.VOICE_GENDERS;
                    secretaryTtsPlugin.releasePlayer(player, true);
                    return;
                }
        }
    }
}
