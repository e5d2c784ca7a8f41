/*
 * Hosts the main Flutter screen and routes Android callbacks to per-feature platform handlers.
 * configureFlutterEngine makes sure the engine is attached, then builds one handler per feature on
 * the shared messenger and keeps most of them in fields. onNewIntent, picture-in-picture changes,
 * permission results and activity results are then sent to the matching handler. Each goes either
 * to that handler's channel or to a pending ResultCallback that handler code parked in one of its
 * slots, keyed by request code. onDestroy detaches every stored handler, releases camera, media
 * and speech resources, answers a pending push permission call and clears static references.
 */
package ru.sollarex.sollarex;

import android.content.Intent;
import android.content.res.Configuration;
import android.speech.SpeechRecognizer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import unnamed.AppBootstrap;
import unnamed.CallRegistry;
import unnamed.ChildChannelHandler;
import unnamed.CameraRecorder;
import unnamed.CameraSession;
import unnamed.CollectionUtils;
import unnamed.HostActivity;
import unnamed.DispatchTask;
import unnamed.EngineBinding;
import unnamed.EngineFragment;
import unnamed.EngineMessenger;
import unnamed.FileShareHandler;
import unnamed.FlutterEngineHost;
import unnamed.FlutterFragmentHelper;
import unnamed.SollarexPlatformHandler;
import unnamed.SollarexPluginHandler;
import unnamed.IntentUtils;
import unnamed.MainHandler;
import unnamed.MediaChannelHandler;
import unnamed.MessageChannel;
import unnamed.MultiChannelHandler;
import unnamed.ResultCallback;
import unnamed.SpeechRecognitionManager;
import unnamed.StringEquality;
import unnamed.VoiceEntryHandler;

public final class MainActivity extends HostActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * All handler fields are null before configureFlutterEngine and after onDestroy, so each
     * lifecycle callback checks for null before using one.
     */
    public SollarexPlatformHandler pushChannel;
    public VoiceEntryHandler launchChannel;
    public SpeechRecognitionManager speechHandler;
    public SollarexPluginHandler soundCueHandler;
    public ChildChannelHandler sosTileHandler;
    public SollarexPluginHandler callsHandler;
    public MediaChannelHandler filePickerHandler;
    public FileShareHandler fileChannel;
    public SollarexPlatformHandler pipChannel;
    public CameraRecorder cameraRecorder;
    public SollarexPlatformHandler contactsChannel;

    @Override
    public final void configureFlutterEngine(FlutterEngineHost engineHost) {
        EngineFragment fragment = flutterFragment;
        if (fragment == null) {
            fragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        // Uses the same fallback as in AssistActivity: the fragment is found by tag, and
        // ensureEngineAttached runs if it is missing or not attached.
        if (fragment == null || !fragment.delegate.attached) {
            FlutterFragmentHelper.ensureEngineAttached(engineHost);
        }
        EngineBinding binding = engineHost.binding;
        EngineMessenger messenger =
                binding.messenger;
        {
            speechHandler = new SpeechRecognitionManager(this, messenger);
        }

        {
            // The push handler is created first so that the launch intent below can be forwarded
            // through its channel.
            pushChannel = new SollarexPlatformHandler(this, messenger, 16);
            // A notification tap that started this screen sends its data, as onNewIntent does for a running one.
            LinkedHashMap args = AppBootstrap.extractDeepLinkArgs(getIntent());
            if (args != null) {
                pushChannel.channel.invokeMethod("onOpen", args, null);
            }
        }

        // requireNonNull throws a NullPointerException here if the binding has no messenger.
        launchChannel = new VoiceEntryHandler(this, Objects.requireNonNull(messenger));

        {
            fileChannel = new FileShareHandler(this, messenger);
        }

        {
            filePickerHandler = new MediaChannelHandler(this, messenger);
        }

        // The picture-in-picture and camera handlers take the engine host rather than the
        // messenger.
        pipChannel = new SollarexPlatformHandler(this, engineHost);

        cameraRecorder = new CameraRecorder(this, engineHost);

        {
            contactsChannel = new SollarexPlatformHandler(this, messenger, 15);
        }

        {
            // Built with the application context and kept in no field, so onDestroy has no
            // reference to it.
            new SollarexPluginHandler(getApplicationContext(), messenger, 9);
        }

        {
            soundCueHandler = new SollarexPluginHandler(this, messenger, 11);
        }

        {
            // All the child handler's fields are filled before setMethodCallHandler, so the
            // handler never sees them unset.
            final ChildChannelHandler child = new ChildChannelHandler();
            child.activity = MainActivity.this;
            final MessageChannel channel = new MessageChannel(messenger, "sollarex/child");
            child.channel = channel;
            Intent intent = getIntent();
            // This is true only when the launch intent carries "sollarex_sos" equal to "qs_tile". A
            // null intent gives a null value, which does not match.
            child.initialSos = StringEquality.equal(((intent == null) ? null : intent.getStringExtra("sollarex_sos")), "qs_tile");
            channel.setMethodCallHandler(new MultiChannelHandler(7, child));
            sosTileHandler = child;
        }

        {
            callsHandler = new SollarexPluginHandler(getApplicationContext(), messenger, 10);
        }

        {
            new SollarexPluginHandler(this, messenger, 8);
        }

        {
            final MessageChannel channel = new MessageChannel(messenger, "sollarex/device");
            // The device channel's handler receives this activity and index 20, and no reference
            // to it is kept.
            channel.setMethodCallHandler(new MultiChannelHandler(20, MainActivity.this));
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SollarexPlatformHandler permission = pushChannel;
        if (permission != null) {
            // The push channel gets "onOpen" only when extractDeepLinkArgs finds deep-link data in
            // the intent.
            LinkedHashMap args = AppBootstrap.extractDeepLinkArgs(intent);
            if (args != null) {
                permission.channel.invokeMethod("onOpen", args, null);
            }
        }
        VoiceEntryHandler launch = launchChannel;
        if (launch != null) {
            // The launch channel gets "launch" only when sourceOf yields a route, and the route is
            // converted by launchArgsFor.
            String route = IntentUtils.sourceOf(intent);
            if (route != null) {
                launch.channel.invokeMethod("launch", VoiceEntryHandler.launchArgsFor(route), null);
            }
        }
        ChildChannelHandler child = sosTileHandler;
        // The SOS tile extra triggers "sos" for a running screen; a cold start records it in
        // initialSos instead.
        if (child != null && StringEquality.equal(intent.getStringExtra("sollarex_sos"), "qs_tile")) {
            child.channel.invokeMethod("sos", null, null);
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        SollarexPlatformHandler pip = pipChannel;
        if (pip != null) {
            // Dart receives a one-entry map, for example {"on": true} when the activity enters
            // picture-in-picture.
            pip.channel.invokeMethod("pip", java.util.Collections.singletonMap("on", isInPictureInPictureMode), null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SollarexPlatformHandler perm = pushChannel;
        // A grantResults value of 0 is PERMISSION_GRANTED. For example, [0] gives "granted", while
        // [-1] or an empty array, as with a cancelled dialog, gives "denied". The slot is cleared
        // even when nothing was waiting.
        if (perm != null && requestCode == 4207) {
            ResultCallback wg = (ResultCallback) perm.primarySlot;
            if (wg != null) {
                Integer firstResult = grantResults.length == 0 ? null : grantResults[0];
                String result = firstResult == null || firstResult.intValue() != 0 ? "denied" : "granted";
                wg.success(result);
            }
            perm.primarySlot = null;
        }
        SollarexPlatformHandler contacts = contactsChannel;
        if (contacts != null && requestCode == 7311) {
            ResultCallback result = (ResultCallback) contacts.secondarySlot;
            if (result != null) {
                // Contacts are answered with a boolean built from the first grant entry only, and
                // the secondary slot is always cleared.
                boolean granted = grantResults.length != 0 && grantResults[0] == 0;
                result.success(granted);
            }
            contacts.secondarySlot = null;
        }
        MediaChannelHandler fp = filePickerHandler;
        if (fp != null && requestCode == 7305) {
            Integer firstResult = grantResults.length == 0 ? null : grantResults[0];
            // When permission is granted, openCamera runs and pendingResult stays in place. When
            // it is denied, the waiting call gets an empty list and is cleared.
            if (firstResult != null && firstResult.intValue() == 0) {
                fp.openCamera();
            } else {
                ResultCallback result = fp.pendingResult;
                if (result != null) {
                    result.success(CollectionUtils.EMPTY_LIST);
                }
                fp.pendingResult = null;
            }
        }
        ChildChannelHandler child = sosTileHandler;
        if (child != null && requestCode == 7341) {
            ResultCallback notification = child.pendingResult;
            if (notification != null) {
                boolean granted = false;
                // This check, unlike the others, succeeds if any entry is granted: for example,
                // [-1, 0] gives true.
                for (int each : grantResults) {
                    if (each == 0) {
                        granted = true;
                        break;
                    }
                }
                notification.success(granted);
            }
            child.pendingResult = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        MediaChannelHandler fp = filePickerHandler;
        // Only codes 7304 and 7302 are consumed here, and they return without calling super. Any
        // other code, or a null handler, falls through to super.
        if (fp != null) {
            java.util.List empty = CollectionUtils.EMPTY_LIST;
            // Result of a capture into the prepared file.
            if (requestCode == 7304) {
                ResultCallback result = fp.pendingResult;
                if (result != null) {
                    // pendingResult is cleared before success, so a second result for the same
                    // code finds nothing to answer.
                    fp.pendingResult = null;
                    java.io.File file = fp.cameraPhotoFile;
                    fp.cameraPhotoFile = null;
                    // A resultCode of -1 is RESULT_OK. A cancelled capture, a missing file or a
                    // zero-byte file gives an empty list; otherwise the list holds the file path.
                    java.util.List uris = (resultCode == -1 && file != null && file.length() > 0) ? CollectionUtils.listOf(file.getPath()) : empty;
                    result.success(uris);
                }
                return;
            }
            // Result of a pick: clip data items (at most 20) or a single data uri.
            if (requestCode == 7302) {
                ResultCallback p = fp.pendingResult;
                if (p != null) {
                    fp.pendingResult = null;
                    if (resultCode == -1 && data != null) {
                        java.util.List<android.net.Uri> uris = new java.util.ArrayList<>();
                        android.content.ClipData clip = data.getClipData();
                        if (clip != null) {
                            // Example: picking 25 items keeps only the first 20.
                            int count = Math.min(clip.getItemCount(), 20);
                            for (int i = 0; i < count; i++) {
                                uris.add(clip.getItemAt(i).getUri());
                            }
                        }
                        // The single data uri is used only when clip data is missing or empty.
                        if (uris.isEmpty()) {
                            android.net.Uri single = data.getData();
                            if (single != null) {
                                uris.add(single);
                            }
                        }
                        // A new thread runs a DispatchTask with the uris, the handler, the result
                        // and index 17. An OK result with no uris still takes this path, with an
                        // empty list.
                        new Thread(new DispatchTask(uris, fp, p, 17)).start();
                    } else {
                        p.success(empty);
                    }
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        FileShareHandler files = fileChannel;
        if (files != null) {
            files.release();
            files.channel.setMethodCallHandler(null);
        }
        fileChannel = null;
        MediaChannelHandler fp = filePickerHandler;
        if (fp != null) {
            fp.stopRecording(false);
            fp.stopPlayback();
            fp.channel.setMethodCallHandler(null);
        }
        filePickerHandler = null;
        SollarexPlatformHandler pip = pipChannel;
        if (pip != null) {
            // The keys are copied into a list first, so entries can be removed from the map during
            // iteration without a ConcurrentModificationException.
            Iterator iterator = CollectionUtils.toList(((LinkedHashMap) pip.secondarySlot).keySet()).iterator();
            while (iterator.hasNext()) {
                long key = ((Number) iterator.next()).longValue();
                CameraSession bind = (CameraSession) ((LinkedHashMap) pip.secondarySlot).remove(Long.valueOf(key));
                if (bind != null) {
                    // Each removed session releases its surface, reader and recorder in that
                    // order.
                    bind.surface.release();
                    bind.reader.release();
                    bind.recorder.release();
                }
            }
            pip.channel.setMethodCallHandler(null);
        }
        pipChannel = null;
        CameraRecorder session = cameraRecorder;
        if (session != null) {
            session.closeCamera();
            // The camera is closed before quitSafely, which lets messages already queued on the
            // background thread finish first.
            session.backgroundThread.quitSafely();
            session.channel.setMethodCallHandler(null);
        }
        cameraRecorder = null;
        SollarexPlatformHandler contacts = contactsChannel;
        if (contacts != null) {
            contacts.channel.setMethodCallHandler(null);
            ((ExecutorService) contacts.primarySlot).shutdown();
        }
        contactsChannel = null;
        SollarexPlatformHandler permission = pushChannel;
        if (permission != null) {
            // The static execSync is cleared, and a permission call still waiting is answered with
            // getPermissionStatus() instead of being left open.
            MainHandler.execSync = null;
            permission.channel.setMethodCallHandler(null);
            ResultCallback cb = (ResultCallback) permission.primarySlot;
            if (cb != null) {
                cb.success(permission.getPermissionStatus());
            }
            permission.primarySlot = null;
        }
        pushChannel = null;
        VoiceEntryHandler launch = launchChannel;
        if (launch != null) {
            launch.channel.setMethodCallHandler(null);
        }
        launchChannel = null;
        SpeechRecognitionManager speech = speechHandler;
        if (speech != null) {
            // Uses the same speech teardown as AssistActivity: capture and PCM stop before both
            // recognizers are destroyed and nulled.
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
        SollarexPluginHandler soundCues = soundCueHandler;
        if (soundCues != null) {
            soundCues.channel.setMethodCallHandler(null);
        }
        soundCueHandler = null;
        ChildChannelHandler childChannelHandler = sosTileHandler;
        if (childChannelHandler != null) {
            childChannelHandler.channel.setMethodCallHandler(null);
        }
        sosTileHandler = null;
        SollarexPluginHandler calls = callsHandler;
        if (calls != null) {
            // The static CallRegistry.callManager is cleared only when a calls handler was
            // created.
            CallRegistry.callManager = null;
            calls.channel.setMethodCallHandler(null);
        }
        callsHandler = null;
        // super.onDestroy runs last, after every handler has been detached.
        super.onDestroy();
    }
}
