package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.UUID;

import ru.sollarex.calls.SecretaryTtsPlugin;

/**
 * Speaks text in the given language. The voice is a voice id from voice_list, or "male"/"female" for the best
 * installed voice of that gender, else the best installed voice. The call is answered (null) when the utterance ends;
 * at once when TTS is not ready or refuses the text.
 */
public final class SpeakTask implements Runnable {
    public final SecretaryTtsPlugin plugin;
    public final String text;
    public final String localeTag;
    public final ResultCallback result;
    public final String voiceName;

    public SpeakTask(SecretaryTtsPlugin plugin, String text, String localeTag, ResultCallback result, String voiceName) {
        this.plugin = plugin;
        this.text = text;
        this.localeTag = localeTag;
        this.result = result;
        this.voiceName = voiceName;
    }

    @Override
    public void run() {
        if (!plugin.ttsReady || text == null) {
            result.success(null);
            return;
        }
        TextToSpeech tts = plugin.tts;
        Locale locale = Locale.forLanguageTag(localeTag);
        tts.setLanguage(locale);
        Voice voice = null;
        if ("male".equals(voiceName) || "female".equals(voiceName)) {
            voice = plugin.pickVoiceForGender(locale, voiceName);
        } else if (voiceName != null) {
            for (Voice v : plugin.listVoices(locale)) {
                if (v.getName().equals(voiceName)) voice = v;
            }
        }
        if (voice == null) voice = plugin.pickBestVoice(locale);
        if (voice != null) tts.setVoice(voice);
        String id = UUID.randomUUID().toString();
        plugin.pendingResults.put(id, result);
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id) != TextToSpeech.SUCCESS) {
            plugin.completePending(id);
        }
    }
}
