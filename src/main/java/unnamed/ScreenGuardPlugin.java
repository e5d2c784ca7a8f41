/*
 * Sets or clears a secure window flag on the attached activity, driven by "enable" and "disable"
 * calls on the "sollarex/screen_guard" method channel. On API 34 and later it also manages a
 * screen capture callback. secureRequested keeps the last request, so protection is reapplied when
 * an activity attaches later or comes back after a configuration change. Detaching from the
 * activity unregisters the callback and drops the activity, and detaching from the engine clears
 * both channel handlers. The event sink is stored on listen and cleared on cancel.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

public final class ScreenGuardPlugin implements EnginePlugin, MethodCallHandler, ActivityAttachable, EventStreamHandler {

    public Activity activity;
    public MessageChannel methodChannel;
    public EventChannelHandle eventChannel;
    public EventSink eventSink;
    public ScreenshotCallback captureCallback;
    public boolean secureRequested;

    public final boolean setSecure(boolean enabled) {
        // The request is recorded even with no activity, which lets onAttachedToActivity apply it
        // later; the caller still gets false.
        this.secureRequested = enabled;
        Activity activity = this.activity;
        if (activity == null) {
            return false;
        }

        // The flag change is posted to the UI thread, so it may take effect after this method has
        // already returned true.
        activity.runOnUiThread(
                new SecureFlagRunnable(enabled, activity, 0)
            );

        if (enabled) {
            // A non-null captureCallback means one is already registered, so repeated enable calls
            // never add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && captureCallback == null) {
                ScreenshotCallback newCallback = new ScreenshotCallback(this);

                // If registration throws SecurityException, captureCallback stays null and the
                // next enable retries; the method still returns true.
                try {
                    activity.registerScreenCaptureCallback(activity.getMainExecutor(), newCallback);
                    captureCallback = newCallback;
                } catch (SecurityException exception) {
                    // Ignored: the callback registration was refused.
                }
            }
        } else {
            ScreenshotCallback currentCallback;
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                currentCallback = captureCallback;
                // The callback is unregistered only if isSupportedCallback accepts it; otherwise
                // captureCallback is left as it is.
                if (!ProtoDescriptors.isSupportedCallback(currentCallback)) {
                    currentCallback = null;
                }
                if (currentCallback != null) {
                    activity.unregisterScreenCaptureCallback(currentCallback);
                    captureCallback = null;
                }
            }
        }

        return true;
    }

    @Override
    public void onAttachedToActivity(ActivityBindingHandle binding) {
        ActivityBindingHandle activityBinding = binding;
        this.activity = activityBinding.activity;
        // Reapplies a request made while no activity was attached; a false request does nothing
        // here.
        if (this.secureRequested) {
            this.setSecure(true);
        }
    }

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        EngineMessenger messenger = binding.messenger;
        MessageChannel channel = new MessageChannel(messenger, "sollarex/screen_guard");

        methodChannel = channel;
        methodChannel.setMethodCallHandler(this);

        EventChannelHandle events = new EventChannelHandle(messenger, "sollarex/screen_guard/events");

        eventChannel = events;
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        switch(call.methodName) {
            case "enable":
                // The reply is setSecure's result, which is false while no activity is attached.
                result.success(setSecure(true));
                break;
            case "disable":
                result.success(setSecure(false));
                break;
            case "isCaptured":
                // Always answers false; nothing in this class tracks capture state.
                result.success(Boolean.FALSE);
                break;
            default:
                result.notImplemented();
        }

    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }

    @Override
    public void onDetachedFromActivity() {
        Activity activity = this.activity;
        // Same callback cleanup as disabling, but secureRequested is kept, so a later attach turns
        // protection back on.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ScreenshotCallback callback = captureCallback;
            if(!ProtoDescriptors.isSupportedCallback(callback)){
                callback = null;
            }
            if (callback != null) {
                activity.unregisterScreenCaptureCallback(callback);
                captureCallback = null;
            }
        }

        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Activity activity = this.activity;
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ScreenshotCallback callback = captureCallback;
            if(!ProtoDescriptors.isSupportedCallback(callback)){
                callback = null;
            }
            if (callback != null) {
                activity.unregisterScreenCaptureCallback(callback);
                captureCallback = null;
            }
        }

        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        // Both handles are set in onAttachedToEngine; detaching before that throws through
        // throwUninitialized.
        if (this.methodChannel == null) {
            Preconditions.throwUninitialized("channel");
            throw null;
        }

        this.methodChannel.setMethodCallHandler((MethodCallHandler) null);

        if (this.eventChannel == null) {
            Preconditions.throwUninitialized("events");
            throw null;
        }

        this.eventChannel.setStreamHandler((EventStreamHandler) null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityBindingHandle binding) {
        this.onAttachedToActivity(binding);
    }
}
