/*
 * Answers one locale's on-device capability check from the recognizer's support callback. A result
 * decides on_device and can_download by matching the language against the installed and supported
 * tag lists, caches the installed answer in the manager's per-locale map, and reports through
 * reportCapabilities; an error reports from the cache instead. The shared CompletionFlag lets only
 * the first answer through, whether it comes from here or from another path holding the same flag,
 * and that answer also destroys the checking recognizer.
 */
package unnamed;

import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.speech.SpeechRecognizer;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives the on-device support of one language (API 33+): installed means on_device, supported
 * but not installed means can_download. The answer is cached per locale.
 */
public final class SupportCheckCallback implements RecognitionSupportCallback {
    public final String language;
    public final CompletionFlag done;
    public final SpeechRecognitionManager manager;
    public final String locale;
    public final SpeechRecognizer recognizer;
    public final ResultCallback result;
    public final Map base;

    public SupportCheckCallback(String language, CompletionFlag done, SpeechRecognitionManager manager, String locale,
            SpeechRecognizer recognizer, ResultCallback result, Map base) {
        this.language = language;
        this.done = done;
        this.manager = manager;
        this.locale = locale;
        this.recognizer = recognizer;
        this.result = result;
        this.base = base;
    }

    @Override
    public void onSupportResult(RecognitionSupport support) {
        boolean installed = matches(support.getInstalledOnDeviceLanguages());
        // A language both installed and supported gives on_device true and can_download false;
        // "ru" only in the supported list gives false and true.
        boolean canDownload = !installed && matches(support.getSupportedOnDeviceLanguages());
        // A downloadable but uninstalled locale is cached as false, so canRecognizeOnDevice
        // rejects it afterwards.
        manager.languageSupport.put(locale, installed);
        SpeechRecognitionManager.reportCapabilities(done, manager, locale, recognizer, result, base, installed, canDownload);
    }

    @Override
    public void onError(int error) {
        // A locale with no cache entry counts as on-device here; only a cached false makes it
        // false.
        boolean onDevice = !Boolean.FALSE.equals(manager.languageSupport.get(locale));
        SpeechRecognitionManager.reportCapabilities(done, manager, locale, recognizer, result, base, onDevice, false);
    }

    /** A tag of the list has this language ("ru-RU" and "ru_RU" match "ru"). */
    private boolean matches(List<String> tags) {
        for (String tag : tags) {
            // "ru_RU" becomes "ru-RU", then "ru". The language field is compared exactly, so it
            // must already be lowercase to match.
            String lang = StringUtils.substringBefore(tag.replace('_', '-'), '-').toLowerCase(Locale.ROOT);
            if (lang.equals(language)) {
                return true;
            }
        }
        return false;
    }
}
