/*
 * Flutter engine plugin that registers the app's call-related method and event channels, and
 * handles the "sollarex/secretary_tts" channel itself. That channel lists and picks TextToSpeech
 * voices, speaks text, plays one asset or file through a single MediaPlayer, and stops both kinds
 * of output. Speech work waits in a queue until the TTS engine is ready, and play results are held
 * until the current player is released. The mode field, together with the attached activity,
 * decides the keep-screen-on window flag and a proximity wake lock. Detaching from the engine
 * unregisters every channel and releases the player, the TTS engine, the wake lock and all pending
 * results.
 */
package ru.sollarex.calls;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.CallAudioHandler;
import unnamed.DualNetworkHandler;
import unnamed.MultiChannelHandler;
import unnamed.PlayerCompletionListener;
import unnamed.PlayerErrorListener;
import unnamed.SpeakTask;
import unnamed.SpeechEarPlugin;
import unnamed.TtsInitListener;
import unnamed.VoiceTask;
import unnamed.EngineMessenger;
import unnamed.FlutterLoader;
import unnamed.ActivityAttachable;
import unnamed.FlutterInjector;
import unnamed.ActivityBindingHandle;
import unnamed.EngineBinding;
import unnamed.EnginePlugin;
import unnamed.VoiceGenders;
import unnamed.MethodCall;
import unnamed.ResultCallback;
import unnamed.MethodCallHandler;
import unnamed.MessageChannel;
import unnamed.EventChannelHandle;

public class SecretaryTtsPlugin implements EnginePlugin, ActivityAttachable, MethodCallHandler {
    // Известные имена голосов и их пол.
    public static final VoiceGenders VOICE_GENDERS;

    static {
        VoiceGenders r = new VoiceGenders();
        r.put("ru-ru-x-rud", "male");
        r.put("ru-ru-x-ruf", "male");
        r.put("ru-ru-x-ruc", "female");
        r.put("ru-ru-x-rue", "female");
        r.put("ru-ru-x-dfc", "female");
        r.put("ru-ru-language", "female");
        VOICE_GENDERS = r;
    }

    public TextToSpeech tts;
    /**
     * Actions waiting for TTS initialisation; whenTtsReady adds to it only while ttsReady is
     * false.
     */
    public final ArrayList<Runnable> queuedActions = new ArrayList<>();
    /**
     * Result of the current "play" call, completed exactly once by releasePlayer when that player
     * is released.
     */
    public ResultCallback pendingResult;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer;
    public String mode = "normal";
    public Activity activity;
    public PowerManager.WakeLock wakeLock;
    public Context context;
    public boolean ttsReady;
    public boolean ttsFailed;

    /**
     * Results keyed by id, answered with null by completePending, or all together by
     * completeAllPending on stop or detach.
     */
    public final HashMap<String, ResultCallback> pendingResults = new HashMap<>();
    public MessageChannel ttsChannel;
    public MessageChannel audioChannel;
    public CallAudioHandler audioHandler;
    public MessageChannel networkChannel;
    public DualNetworkHandler networkHandler;
    public MessageChannel earChannel;
    public EventChannelHandle earEventsChannel;
    public SpeechEarPlugin earHandler;
    public MessageChannel screenChannel;
    public MessageChannel jitterChannel;

    /**
     * Example: "ru-RU-x-rud-local" is lowercased and stripped to "ru-ru-x-rud", which the table
     * maps to "male". An unlisted name is searched together with its features, and null means the
     * gender could not be told.
     */
    public static String voiceGender(Voice v) {
        String lowerName = v.getName().toLowerCase(java.util.Locale.ROOT);
        String name = lowerName.replace("-local", "").replace("-network", "");
        String mapped = VOICE_GENDERS.get(name);
        if (mapped != null) return mapped;

        // Голоса нет в таблице — ищем признаки пола в имени и фичах.
        StringBuilder features = new StringBuilder(lowerName);
        for (String feature : v.getFeatures()) {
            features.append(' ').append(feature.toLowerCase(java.util.Locale.ROOT));
        }
        String f = features.toString();
        // "female", or "smtf" followed by a digit, is checked first, so any text that contains
        // "female" never reaches the male test.
        if (f.contains("female") || f.matches(".*smtf\\d.*")) return "female";
        // The "(^|[^e])male" pattern needs "male" at the start or after any letter other than "e",
        // so "female" is not counted as male.
        if (f.matches(".*(^|[^e])male.*") || f.matches(".*smtm\\d.*")) return "male";
        return null;
    }

    /**
     * Safe to call repeatedly: the window flag is simply set or cleared, and the wake lock is
     * created only when none is held and released only when one is held.
     */
    public final void applyScreenState() {
        boolean video = "video".equals(this.mode);
        boolean voice = "voice".equals(this.mode);
        if (this.activity != null) {
            // 128 = FLAG_KEEP_SCREEN_ON
            if (video) {
                this.activity.getWindow().addFlags(128);
            } else {
                this.activity.getWindow().clearFlags(128);
            }
        }
        // 32 = PROXIMITY_SCREEN_OFF_WAKE_LOCK, не дольше 4 часов
        if (voice && this.wakeLock == null) {
            PowerManager pm = (PowerManager) this.context.getSystemService("power");
            if (pm != null && pm.isWakeLockLevelSupported(32)) {
                PowerManager.WakeLock lock = pm.newWakeLock(32, "lumo:call");
                this.wakeLock = lock;
                // The timed acquire (4 × 3600 × 1000 ms) lets the lock expire on its own even if
                // the mode never leaves "voice".
                lock.acquire(14400000L);
                return;
            }
            return;
        }
        if (!voice && this.wakeLock != null) {
            try {
                // Release can throw once the lock is no longer held, for example after the
                // four-hour timeout; the exception is ignored and the field is still cleared.
                this.wakeLock.release();
            } catch (RuntimeException ignored) {
            }
            this.wakeLock = null;
        }
    }

    /**
     * Picks the highest-quality installed, offline voice for the locale's language. Only a
     * strictly higher quality replaces the current pick, so ties keep the earlier voice, and an
     * empty list gives null.
     */
    public final Voice pickBestVoice(Locale locale) {
        ArrayList<Voice> matches = listVoices(locale);
        Voice best = null;

        Iterator<Voice> it = matches.iterator();
        while (it.hasNext()) {
            Voice voice = it.next();
            if (best == null || voice.getQuality() > best.getQuality()) {
                best = voice;
            }
        }
        return best;
    }

    // Лучший локальный голос языка с заданным полом.
    public final Voice pickVoiceForGender(Locale locale, String gender) {
        // A null tts, or any other RuntimeException from the engine, gives null instead of
        // throwing to the caller.
        try {
            if (this.tts.getVoices() == null) {
                return null;
            }
            Iterator<Voice> it = this.tts.getVoices().iterator();
            Voice best = null;
            while (it.hasNext()) {
                Voice voice = it.next();
                // Uses the same language, offline and installed filters as listVoices, plus a
                // voiceGender match; only the language is compared, so a country such as "RU"
                // versus "UA" does not matter.
                if (!locale.getLanguage().equals(voice.getLocale().getLanguage())
                        || voice.isNetworkConnectionRequired() || voice.getFeatures().contains("notInstalled")
                        || !gender.equals(voiceGender(voice))) {
                    continue;
                }
                if (best == null || voice.getQuality() > best.getQuality()) {
                    best = voice;
                }
            }
            return best;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Ignores players that are no longer current, so a late callback from a replaced player cannot
     * release the new one or answer its result. The field is cleared before release, and the
     * boolean is passed back as the play result.
     */
    public final void releasePlayer(MediaPlayer player, boolean completed) {
        if (player != this.mediaPlayer) {
            return;
        }
        this.mediaPlayer = null;
        player.release();
        ResultCallback result = this.pendingResult;
        this.pendingResult = null;
        if (result != null) {
            result.success(completed);
        }
    }

    public final void completePending(String id) {
        // remove() returns null for an unknown or already completed id, so each result is answered
        // at most once.
        ResultCallback result = this.pendingResults.remove(id);
        if (result != null) {
            result.success(null);
        }
    }

    public final void completeAllPending() {
        Iterator<ResultCallback> it = this.pendingResults.values().iterator();
        while (it.hasNext()) {
            // Answers every waiting caller with null before clearing the map, so none of them is
            // left without a result.
            it.next().success(null);
        }
        this.pendingResults.clear();
    }

    /**
     * Returns an empty list, never null, when tts is null, has no voices, or throws a
     * RuntimeException.
     */
    public final ArrayList<Voice> listVoices(Locale locale) {
        ArrayList<Voice> voices = new ArrayList<>();
        try {
            if (this.tts.getVoices() != null) {
                Iterator<Voice> it = this.tts.getVoices().iterator();
                while (it.hasNext()) {
                    Voice voice = it.next();
                    if (locale.getLanguage().equals(voice.getLocale().getLanguage()) && !voice.isNetworkConnectionRequired()) {
                        if (!voice.getFeatures().contains("notInstalled")) {
                            voices.add(voice);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
        }
        return voices;
    }

    // Пока TTS не инициализирован, действия копятся в очереди.
    public final void whenTtsReady(Runnable action) {
        // Once TTS is ready, the action runs at once on the calling thread.
        if (this.ttsReady) {
            action.run();
            return;
        }
        this.queuedActions.add(action);
        // The engine is created only once; later calls before initialisation only add to the
        // queue, and the TtsInitListener gets this plugin.
        if (this.tts == null) {
            TextToSpeech textToSpeech = new TextToSpeech(this.context, new TtsInitListener(this));
            this.tts = textToSpeech;
        }
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        // The application context is kept, so the TTS engine, the media player assets, the wake
        // lock and the sub-handlers do not depend on an activity.
        this.context = binding.applicationContext;
        EngineMessenger messenger = binding.messenger;
        this.ttsChannel = new MessageChannel(messenger, "sollarex/secretary_tts");
        this.ttsChannel.setMethodCallHandler(this);
        this.audioChannel = new MessageChannel(messenger, "sollarex/call_audio");
        CallAudioHandler callAudioHandler = new CallAudioHandler(this.context);
        this.audioHandler = callAudioHandler;
        this.audioChannel.setMethodCallHandler(callAudioHandler);
        this.networkHandler = new DualNetworkHandler(this.context);
        this.networkChannel = new MessageChannel(messenger, "sollarex/dual_network");
        this.networkChannel.setMethodCallHandler(this.networkHandler);
        this.earHandler = new SpeechEarPlugin(this.context);
        this.earChannel = new MessageChannel(messenger, "sollarex/secretary_ear");
        this.earChannel.setMethodCallHandler(this.earHandler);
        EventChannelHandle eventChannel = new EventChannelHandle(messenger, "sollarex/secretary_ear/events");
        this.earEventsChannel = eventChannel;
        eventChannel.setStreamHandler(this.earHandler);
        this.jitterChannel = new MessageChannel(messenger, "sollarex/jitter_target");
        // A new JitterTarget is built on each engine attach, so its check for a call that never
        // returned runs at that point.
        this.jitterChannel.setMethodCallHandler(new JitterTarget(this.context));
        this.screenChannel = new MessageChannel(messenger, "sollarex/call_screen");
        this.screenChannel.setMethodCallHandler(new MultiChannelHandler(6, this));
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Handlers are unregistered first, so no channel call can reach the objects released
        // below.
        this.ttsChannel.setMethodCallHandler(null);
        this.screenChannel.setMethodCallHandler(null);
        this.audioChannel.setMethodCallHandler(null);
        this.networkChannel.setMethodCallHandler(null);
        this.jitterChannel.setMethodCallHandler(null);
        this.networkHandler.dispose();
        this.earChannel.setMethodCallHandler(null);
        this.earEventsChannel.setStreamHandler(null);
        SpeechEarPlugin speechEarPlugin = this.earHandler;
        speechEarPlugin.stop();
        speechEarPlugin.dispose();
        this.audioHandler.stop();
        this.audioHandler.dispose();
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
            }
            // Passing true answers a pending "play" result as if playback had completed.
            releasePlayer(player, true);
        }
        // Resetting mode to "normal" makes applyScreenState clear the keep-screen-on flag and
        // release any wake lock.
        this.mode = "normal";
        applyScreenState();
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            this.tts.shutdown();
            this.tts = null;
        }
        completeAllPending();
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback result) {
        // Uses "ru-RU" when the caller sends no "locale" argument.
        String localeTag = "ru-RU";
        String localeTag2 = call.getArgument("locale");
        if (localeTag2 != null) {
            localeTag = localeTag2;
        }
        String method = call.methodName;
        switch (method) {
            case "voices": {
                // None of the TTS methods answer here: each is queued or run through whenTtsReady,
                // and the task completes the result.
                whenTtsReady(new VoiceTask(this, localeTag, result, 1));
                return;
            }
            case "voice_list": {
                whenTtsReady(new VoiceTask(this, localeTag, result, 2));
                return;
            }
            case "available": {
                whenTtsReady(new VoiceTask(this, result, localeTag));
                return;
            }
            case "speak": {
                String text = call.getArgument("text");
                String voiceName = call.getArgument("voice");
                whenTtsReady(new SpeakTask(this, text, localeTag, result, voiceName));
                return;
            }
            case "play": {
                String path = call.getArgument("path");
                String asset = call.getArgument("asset");
                String pkg = call.getArgument("package");
                MediaPlayer player = this.mediaPlayer;
                // Any current playback is stopped and its pending result is answered with true
                // before the new player replaces it.
                if (player != null) {
                    try {
                        player.stop();
                    } catch (IllegalStateException e) {
                    }
                    releasePlayer(player, true);
                }
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(1) // USAGE_MEDIA
                            .setContentType(1) // CONTENT_TYPE_SPEECH
                            .build());
                    // An asset takes priority over a path; asset names are turned into a lookup
                    // key through the Flutter loader, using the optional package.
                    if (asset != null) {
                        String key = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(asset, pkg);
                        AssetFileDescriptor fd = this.context.getAssets().openFd(key);
                        try {
                            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        } catch (Throwable th) {
                            try {
                                fd.close();
                            } catch (Throwable closeError) {
                                th.addSuppressed(closeError);
                            }
                            throw th;
                        }
                        fd.close();
                    } else if (path != null) {
                        mp.setDataSource(path);
                    } else {
                        // With neither an asset nor a path there is nothing to play, so the player
                        // is released and false is returned at once.
                        mp.release();
                        result.success(Boolean.FALSE);
                        return;
                    }
                    mp.setOnCompletionListener(new PlayerCompletionListener(this));
                    mp.setOnErrorListener(new PlayerErrorListener(this));
                    // prepare() is synchronous, so playback starts only after the data source is
                    // ready.
                    mp.prepare();
                    mp.setVolume(1.0f, 1.0f);
                    this.mediaPlayer = mp;
                    // The result is not answered here; it stays pending until releasePlayer
                    // handles this player.
                    this.pendingResult = result;
                    mp.start();
                    return;
                } catch (Exception e) {
                    mp.release();
                    result.success(Boolean.FALSE);
                    return;
                }
            }
            case "stop": {
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    try {
                        player.stop();
                    } catch (IllegalStateException e) {
                    }
                    // Stopping answers a pending "play" result with true, stops any speech, and
                    // completes all queued per-id results before replying null.
                    releasePlayer(player, true);
                }
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                completeAllPending();
                result.success(null);
                return;
            }
            default: {
                result.notImplemented();
                return;
            }
        }
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public final void onAttachedToActivity(ActivityBindingHandle binding) {
        this.activity = binding.activity;
        // Screen flags belong to the activity's window, so they are applied again whenever an
        // activity becomes available.
        applyScreenState();
    }

    @Override
    public final void onDetachedFromActivity() {
        // The window flag is not cleared here; activity is only set to null, so later
        // applyScreenState calls skip the window and only manage the wake lock.
        this.activity = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBindingHandle binding) {
        this.activity = binding.activity;
        // After a configuration change the new window has none of the earlier flags, so the
        // current mode is applied again.
        applyScreenState();
    }
}
