/*
 * Runs one text-to-speech query for a language tag and reports it through a ResultCallback, picked
 * by the fixed kind value. Kind 0 tries to switch the plugin's engine to that language, and kind 1
 * reports which gendered voices exist. Any other kind lists the matching voices with name, quality
 * and gender. Every branch calls success exactly once, and an engine that is not ready gives
 * false, empty or null values rather than an error.
 */
package unnamed;

import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import ru.sollarex.calls.SecretaryTtsPlugin;

public final class VoiceTask implements Runnable {
    public final int kind;
    public final SecretaryTtsPlugin activity;
    public final String language;
    public final ResultCallback callback;

    /**
     * This form fixes kind at 0 and takes the callback before the language, unlike the
     * four-argument constructor.
     */
    public VoiceTask(SecretaryTtsPlugin activity, ResultCallback callback, String language) {
        kind = 0;
        this.activity = activity;
        this.callback = callback;
        this.language = language;
    }

    public VoiceTask(SecretaryTtsPlugin activity, String language, ResultCallback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.language = language;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                boolean z = false;
                if (activity.ttsReady) {
                    int language = activity.tts.setLanguage(Locale.forLanguageTag(this.language));
                    // TextToSpeech.setLanguage returns -1 for missing data and -2 for an
                    // unsupported language. Any other result counts as success, but only when the
                    // engine is ready.
                    if (language != -1 && language != -2) {
                        z = true;
                    }
                }
                callback.success(Boolean.valueOf(z));
                return;
            case 1:
                VoiceGenders voiceGenders = SecretaryTtsPlugin.VOICE_GENDERS;
                HashMap hashMap = new HashMap();
                Locale forLanguageTag = Locale.forLanguageTag(language);
                // Without a ready engine both lookups are null, so the map reports male and female
                // false and null for male_name and engine.
                Voice findVoice = activity.ttsReady ? activity.pickVoiceForGender(forLanguageTag, "male") : null;
                Voice findVoice2 = activity.ttsReady ? activity.pickVoiceForGender(forLanguageTag, "female") : null;
                hashMap.put("male", Boolean.valueOf(findVoice != null));
                hashMap.put("female", Boolean.valueOf(findVoice2 != null));
                // Only the male voice's name is reported, and the female result adds just its
                // availability flag.
                hashMap.put("male_name", findVoice != null ? findVoice.getName() : null);
                hashMap.put("engine", activity.ttsReady ? activity.tts.getDefaultEngine() : null);
                callback.success(hashMap);
                return;
            default:
                VoiceGenders voiceGenders2 = SecretaryTtsPlugin.VOICE_GENDERS;
                ArrayList arrayList = new ArrayList();
                if (activity.ttsReady) {
                    ArrayList voices = activity.listVoices(Locale.forLanguageTag(language));
                    int count = voices.size();
                    int index = 0;
                    // The index is bumped right after get, so each voice is read once in list
                    // order.
                    while (index < count) {
                        Voice voice = (Voice) voices.get(index);
                        index++;
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("id", voice.getName());
                        // The voice name fills both id and name, since Voice has no separate
                        // display name.
                        hashMap2.put("name", voice.getName());
                        // 400 is Voice.QUALITY_HIGH, so high and very-high voices give "enhanced"
                        // and lower ones give "default".
                        hashMap2.put("quality", voice.getQuality() >= 400 ? "enhanced" : "default");
                        String voiceGender = SecretaryTtsPlugin.voiceGender(voice);
                        if (voiceGender == null) {
                            // A voice with no known gender is reported as an empty string, so the
                            // map never holds a null gender.
                            voiceGender = "";
                        }
                        hashMap2.put("gender", voiceGender);
                        arrayList.add(hashMap2);
                    }
                }
                callback.success(arrayList);
                return;
        }
    }
}
