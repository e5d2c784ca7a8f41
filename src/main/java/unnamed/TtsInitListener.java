package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;

import ru.sollarex.calls.SecretaryTtsPlugin;

/**
 * Marks the plugin's TTS ready or failed, answers utterances as they end, then runs the actions that waited for it.
 * On failure the engine is dropped, so a later call tries again; the waiting actions answer as for a TTS that is not
 * ready.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SecretaryTtsPlugin plugin;

    public TtsInitListener(SecretaryTtsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onInit(int status) {
        final SecretaryTtsPlugin plugin = this.plugin;
        plugin.ttsReady = status == TextToSpeech.SUCCESS;
        plugin.ttsFailed = !plugin.ttsReady;
        if (plugin.ttsReady) {
            plugin.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    plugin.mainHandler.post(() -> plugin.completePending(utteranceId));
                }

                @Override
                public void onError(String utteranceId) {
                    plugin.mainHandler.post(() -> plugin.completePending(utteranceId));
                }

                @Override
                public void onStop(String utteranceId, boolean interrupted) {
                    plugin.mainHandler.post(() -> plugin.completePending(utteranceId));
                }
            });
        } else if (plugin.tts != null) {
            plugin.tts.shutdown();
            plugin.tts = null;
        }
        ArrayList<Runnable> actions = new ArrayList<>(plugin.queuedActions);
        plugin.queuedActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }
}
