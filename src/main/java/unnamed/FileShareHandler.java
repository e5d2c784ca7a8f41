package unnamed;

import ru.sollarex.sollarex.MainActivity;

/**
 * The {@code sollarex/files} channel of the main screen. The app names none of its methods, so every call is
 * answered notImplemented; {@link #release()} drops the screen when it goes.
 */
public final class FileShareHandler implements MethodCallHandler {
    public MainActivity activity;
    public final MessageChannel channel;

    public FileShareHandler(MainActivity activity, EngineMessenger messenger) {
        this.activity = activity;
        this.channel = new MessageChannel(messenger, "sollarex/files");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        result.notImplemented();
    }

    /** Lets go of the activity. */
    public void release() {
        activity = null;
    }
}
