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
import unnamed.fg;
import unnamed.fg0;
import unnamed.h3;
import unnamed.he0;
import unnamed.hf0;
import unnamed.hg0;
import unnamed.ig0;
import unnamed.j3;
import unnamed.r50;
import unnamed.u51;
import unnamed.wg0;
import unnamed.x51;
import unnamed.y51;
import unnamed.z51;
import unnamed.z80;

public class SecretaryTtsPlugin implements ig0, h3, x51 {
    // Известные имена голосов и их пол.
    public static final r50 VOICE_GENDERS;

    static {
        r50 r = new r50(0);
        r.put("ru-ru-x-rud", "male");
        r.put("ru-ru-x-ruf", "male");
        r.put("ru-ru-x-ruc", "female");
        r.put("ru-ru-x-rue", "female");
        r.put("ru-ru-x-dfc", "female");
        r.put("ru-ru-language", "female");
        VOICE_GENDERS = r;
    }

    public TextToSpeech tts;
    public final ArrayList<Runnable> queuedActions = new ArrayList<>();
    public wg0 pendingResult;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer;
    public String mode = "normal";
    public Activity activity;
    public PowerManager.WakeLock wakeLock;
    public Context context;
    public boolean ttsReady;
    public boolean ttsFailed;

    public final HashMap<String, y51> pendingResults = new HashMap<>();
    public z51 ttsChannel;
    public z51 audioChannel;
    public CallAudioHandler audioHandler;
    public z51 networkChannel;
    public DualNetworkHandler networkHandler;
    public z51 earChannel;
    public z80 earEventsChannel;
    public SpeechEarPlugin earHandler;
    public z51 screenChannel;
    public z51 jitterChannel;

    /**
     * The name is lowercased and its "-local"/"-network" suffix removed before lookup, so
     * "ru-RU-x-rud-network" maps to "male". Returns null when no hint is found.
     */
    public static String voiceGender(Voice v) {
        String lowerName = v.getName().toLowerCase(java.util.Locale.ROOT);
        String name = lowerName.replace("-local", "").replace("-network", "");
        String mapped = (String) VOICE_GENDERS.get(name);
        if (mapped != null) return mapped;

        // Голоса нет в таблице — ищем признаки пола в имени и фичах.
        StringBuilder features = new StringBuilder(lowerName);
        for (String feature : v.getFeatures()) {
            features.append(' ').append(feature.toLowerCase(java.util.Locale.ROOT));
        }
        String f = features.toString();
        // "female" must be tested first because it contains "male".
        if (f.contains("female") || f.matches(".*smtf\\d.*")) return "female";
        // "male" counts only when it is not preceded by 'e', so "female" features do not match.
        // smtf/smtm followed by a digit are treated as female/male.
        if (f.matches(".*(^|[^e])male.*") || f.matches(".*smtm\\d.*")) return "male";
        return null;
    }

    /**
     * Video keeps the screen on and voice holds the proximity lock. Any other mode undoes both.
     * The window flag needs an attached activity, but the wake lock does not.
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
                lock.acquire(14400000L);
                return;
            }
            return;
        }
        if (!voice && this.wakeLock != null) {
            // The catch covers a lock that is no longer held, for example after the 4-hour
            // timeout.
            try {
                this.wakeLock.release();
            } catch (RuntimeException ignored) {
            }
            this.wakeLock = null;
        }
    }

    /**
     * Highest getQuality wins, and ties keep the earlier voice. Returns null when the language has
     * no installed offline voice.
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
        try {
            if (this.tts.getVoices() == null) {
                return null;
            }
            Iterator<Voice> it = this.tts.getVoices().iterator();
            Voice best = null;
            while (it.hasNext()) {
                Voice voice = it.next();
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

    public final void releasePlayer(MediaPlayer player, boolean completed) {
        // Callbacks from a player that has already been replaced are ignored, so each play result
        // is answered once.
        if (player != this.mediaPlayer) {
            return;
        }
        // Cleared before release so that re-entrant calls for the same player return early.
        this.mediaPlayer = null;
        player.release();
        wg0 result = this.pendingResult;
        this.pendingResult = null;
        if (result != null) {
            result.success(completed);
        }
    }

    public final void completePending(String id) {
        y51 result = this.pendingResults.remove(id);
        if (result != null) {
            result.success(null);
        }
    }

    /**
     * Every waiting call gets null, then the map is emptied so none is answered twice.
     */
    public final void completeAllPending() {
        Iterator<y51> it = this.pendingResults.values().iterator();
        while (it.hasNext()) {
            it.next().success(null);
        }
        this.pendingResults.clear();
    }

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
        if (this.ttsReady) {
            action.run();
            return;
        }
        this.queuedActions.add(action);
        if (this.tts == null) {
            TextToSpeech textToSpeech = new TextToSpeech(this.context, new TtsInitListener(this));
            this.tts = textToSpeech;
        }
    }

    @Override
    public final void onAttachedToEngine(hg0 binding) {
        this.context = binding.a;
        fg messenger = binding.c;
        // These channel names must match the ones used on the Dart side.
        z51 messageChannel = new z51(messenger, "sollarex/secretary_tts");
        this.ttsChannel = messageChannel;
        messageChannel.b(this);
        z51 messageChannel2 = new z51(messenger, "sollarex/call_audio");
        this.audioChannel = messageChannel2;
        CallAudioHandler callAudioHandler = new CallAudioHandler(this.context);
        this.audioHandler = callAudioHandler;
        messageChannel2.b(callAudioHandler);
        this.networkHandler = new DualNetworkHandler(this.context);
        z51 messageChannel3 = new z51(messenger, "sollarex/dual_network");
        this.networkChannel = messageChannel3;
        messageChannel3.b(this.networkHandler);
        this.earHandler = new SpeechEarPlugin(this.context);
        z51 messageChannel4 = new z51(messenger, "sollarex/secretary_ear");
        this.earChannel = messageChannel4;
        messageChannel4.b(this.earHandler);
        z80 eventChannel = new z80(messenger, "sollarex/secretary_ear/events");
        this.earEventsChannel = eventChannel;
        eventChannel.a(this.earHandler);
        this.jitterChannel = new z51(messenger, "sollarex/jitter_target");
        // Building JitterTarget here performs its leftover-marker check at every engine attach.
        this.jitterChannel.b(new JitterTarget(this.context));
        z51 messageChannel5 = new z51(messenger, "sollarex/call_screen");
        this.screenChannel = messageChannel5;
        messageChannel5.b(new MultiChannelHandler(6, this));
    }

    @Override
    public final void onDetachedFromEngine(hg0 binding) {
        this.ttsChannel.b(null);
        this.screenChannel.b(null);
        this.audioChannel.b(null);
        this.networkChannel.b(null);
        this.jitterChannel.b(null);
        this.networkHandler.dispose();
        this.earChannel.b(null);
        this.earEventsChannel.a(null);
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
            releasePlayer(player, true);
        }
        // Resetting to "normal" before applyScreenState clears the keep-screen-on flag and
        // releases any wake lock.
        this.mode = "normal";
        applyScreenState();
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            this.tts.shutdown();
            this.tts = null;
        }
        // Last, so calls still waiting are answered with null rather than left open.
        completeAllPending();
    }

    @Override
    public final void onMethodCall(u51 call, y51 result) {
        // Locale defaults to ru-RU when the call gives none.
        String localeTag = "ru-RU";
        String localeTag2 = call.a("locale");
        if (localeTag2 != null) {
            localeTag = localeTag2;
        }
        String method = call.a;
        switch (method) {
            case "voices": {
                whenTtsReady(new VoiceTask(this, localeTag, (wg0) result, 1));
                return;
            }
            case "voice_list": {
                whenTtsReady(new VoiceTask(this, localeTag, (wg0) result, 2));
                return;
            }
            case "available": {
                whenTtsReady(new VoiceTask(this, (wg0) result, localeTag));
                return;
            }
            case "speak": {
                String text = call.a("text");
                String voiceName = call.a("voice");
                whenTtsReady(new SpeakTask(this, text, localeTag, (wg0) result, voiceName));
                return;
            }
            case "play": {
                String path = call.a("path");
                String asset = call.a("asset");
                String pkg = call.a("package");
                // A running player is stopped first, and its own pending result receives true.
                MediaPlayer player = this.mediaPlayer;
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
                    if (asset != null) {
                        String key = ((fg0) he0.Y().U).b(asset, pkg);
                        AssetFileDescriptor fd = this.context.getAssets().openFd(key);
                        try {
                            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        } catch (Throwable th) {
                            try {
                                fd.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        // The descriptor is closed once the data source is set. On failure it is
                        // closed too, and a close error is kept as suppressed.
                        fd.close();
                    } else if (path != null) {
                        mp.setDataSource(path);
                    } else {
                        mp.release();
                        ((wg0) result).success(Boolean.FALSE);
                        return;
                    }
                    mp.setOnCompletionListener(new PlayerCompletionListener(this));
                    mp.setOnErrorListener(new PlayerErrorListener(this));
                    // prepare() is synchronous, so a bad source lands in the catch and answers
                    // false.
                    mp.prepare();
                    mp.setVolume(1.0f, 1.0f);
                    this.mediaPlayer = mp;
                    // On success the result is not answered here. The completion and error
                    // listeners answer it through releasePlayer.
                    this.pendingResult = (wg0) result;
                    mp.start();
                    return;
                } catch (Exception e2) {
                    mp.release();
                    ((wg0) result).success(Boolean.FALSE);
                    return;
                }
            }
            case "stop": {
                MediaPlayer player2 = this.mediaPlayer;
                if (player2 != null) {
                    try {
                        player2.stop();
                    } catch (IllegalStateException e3) {
                    }
                    releasePlayer(player2, true);
                }
                TextToSpeech textToSpeech = this.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                // Pending id results are answered with null, and the current player's result with
                // true.
                completeAllPending();
                ((wg0) result).success(null);
                return;
            }
            default: {
                ((wg0) result).notImplemented();
                return;
            }
        }
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public final void onAttachedToActivity(j3 binding) {
        this.activity = ((hf0) binding).a;
        applyScreenState();
    }

    @Override
    public final void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(j3 binding) {
        this.activity = ((hf0) binding).a;
        // A recreated activity window does not keep the old flag, so screen state is applied
        // again.
        applyScreenState();
    }
}
