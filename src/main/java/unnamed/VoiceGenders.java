package unnamed;

import java.util.HashMap;

/** Known TTS voice names and their gender ("male"/"female"), as SecretaryTtsPlugin.VOICE_GENDERS. */
public final class VoiceGenders extends HashMap<String, String> {
}
