/*
 * Runs a Flutter screen whose lifetime is tied to the static AssistSession state.
 * configureFlutterEngine builds a speech manager and two channels on one engine messenger, and
 * each channel's handler receives this activity. onCreate and onNewIntent consume the
 * AssistSession lock-screen flag through applyWindowFlags. onNewIntent also tells Dart "again".
 * onDestroy detaches the channels and tears down speech recognition, and on a real finish it hides
 * and clears the shared voice interaction session. requestKeyguardDismiss reports through a
 * DismissResult whether the keyguard is out of the way.
 */
package ru.sollarex.sollarex;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.speech.SpeechRecognizer;
import android.view.Window;

import unnamed.AssistSession;
import unnamed.BackgroundTransparency;
import unnamed.HostActivity;
import unnamed.DismissResult;
import unnamed.DismissState;
import unnamed.EngineFragment;
import unnamed.EngineMessenger;
import unnamed.FlutterEngineHost;
import unnamed.FlutterFragmentHelper;
import unnamed.SollarexStateCallback;
import unnamed.IndexedCallHandler;
import unnamed.MessageChannel;
import unnamed.SpeechRecognitionManager;

/**
 * Assistant-launched Flutter screen with a transparent background, running the "assistMain"
 * entrypoint and talking to Dart over the "sollarex/assist" and "sollarex/push" channels.
 */
public final class AssistActivity extends HostActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * These fields are null before configureFlutterEngine and after onDestroy, so every use checks
     * for null first.
     */
    public MessageChannel assistChannel;
    public MessageChannel pushChannel;
    public SpeechRecognitionManager speechHandler;

    @Override
    public final void configureFlutterEngine(FlutterEngineHost engineHost) {
        // If the field is unset, the fragment is looked up by its tag. If no fragment is found or
        // its delegate is not attached, ensureEngineAttached runs before the messenger is read.
        EngineFragment fragment = flutterFragment;
        if (fragment == null) {
            fragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        if (fragment == null || !fragment.delegate.attached) {
            FlutterFragmentHelper.ensureEngineAttached(engineHost);
        }
        EngineMessenger binaryMessenger = engineHost.binding.messenger;
        speechHandler = new SpeechRecognitionManager(this, binaryMessenger);

        MessageChannel assist = new MessageChannel(
                binaryMessenger, "sollarex/assist");
        // The assist and push channels share one handler type and differ only in the index: 0 for
        // assist, 1 for push.
        assist.setMethodCallHandler(new IndexedCallHandler(this, 0));
        assistChannel = assist;

        MessageChannel push = new MessageChannel(
                binaryMessenger, "sollarex/push");
        push.setMethodCallHandler(new IndexedCallHandler(this, 1));
        pushChannel = push;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The lock-screen flag is decided before super.onCreate runs.
        applyWindowFlags();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch consumes AssistSession.showWhenLocked again, so the lock-screen state follows
        // the newest launch.
        applyWindowFlags();
        MessageChannel channel = assistChannel;
        if (channel != null) {
            // Sends "again" to Dart with no arguments and no result callback, and is skipped once
            // onDestroy has cleared the channel.
            channel.invokeMethod("again", null, null);
        }
    }

    @Override
    public final void onDestroy() {
        MessageChannel channel = assistChannel;
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        assistChannel = null;
        MessageChannel push = pushChannel;
        if (push != null) {
            push.setMethodCallHandler(null);
        }
        pushChannel = null;
        SpeechRecognitionManager speech = speechHandler;
        if (speech != null) {
            // Capture and PCM are stopped before both recognizers are destroyed, and each
            // reference is nulled so nothing is destroyed twice.
            speech.stopCapture();
            speech.stopPcm();
            SpeechRecognizer recognizer = speech.recognizer;
            if (recognizer != null) {
                recognizer.destroy();
            }
            speech.recognizer = null;
            SpeechRecognizer secondaryRecognizer = speech.fileRecognizer;
            if (secondaryRecognizer != null) {
                secondaryRecognizer.destroy();
            }
            speech.fileRecognizer = null;
        }
        speechHandler = null;
        // isFinishing is false when the activity is only being recreated, so a rotation does not
        // hide the session.
        if (isFinishing()) {
            VoiceInteractionSession session = AssistSession.session;
            if (session != null) {
                // The static reference is cleared before hide(), and any exception from hide() is
                // swallowed.
                AssistSession.session = null;
                try {
                    session.hide();
                } catch (Exception ignored) {
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public final String getDartEntrypointFunctionName() {
        return "assistMain";
    }

    @Override
    public final BackgroundTransparency getTransparencyMode() {
        return BackgroundTransparency.transparent;
    }

    // Shows over the lock screen only for a launch flagged within the last 10 seconds.
    public final void applyWindowFlags() {
        // Example: launched at 1000 ms and checked at 9000 gives 8000 < 10000, so it shows.
        // Checked at 12000 gives 11000, so it does not. Because the flag is reset right away, a
        // later call clears show-when-locked unless the flag is set again.
        boolean fresh = AssistSession.showWhenLocked
                && System.currentTimeMillis() - AssistSession.launchedAtMillis < 10_000;
        AssistSession.showWhenLocked = false;
        // API 27 and up uses setShowWhenLocked; older versions toggle the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(fresh);
        } else {
            Window window = getWindow();
            if (fresh) {
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            } else {
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }

    public final void requestKeyguardDismiss(final DismissResult result) {
        KeyguardManager keyguard = getSystemService(KeyguardManager.class);
        // With no KeyguardManager or an unlocked device, there is nothing to dismiss, so the
        // result is true at once.
        if (keyguard == null || !keyguard.isKeyguardLocked()) {
            result.complete(true);
            return;
        }
        // requestDismissKeyguard needs API 26, so older versions report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            result.complete(false);
            return;
        }
        // Completion is left to the callback, which holds a new DismissState and the result.
        final DismissState state = new DismissState();
        KeyguardManager.KeyguardDismissCallback callback =
                new SollarexStateCallback(state, result);
        keyguard.requestDismissKeyguard(this, callback);
    }
}
