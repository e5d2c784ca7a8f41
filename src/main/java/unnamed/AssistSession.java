package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import ru.sollarex.sollarex.AssistActivity;

/**
 * The assistant's voice-interaction session. When the system shows it, it marks the launch (locked
 * or not, and when) for AssistActivity and starts that activity in a new task.
 */
public final class AssistSession extends VoiceInteractionSession {
    /** The shown session; AssistActivity hides it once when it finishes. */
    public static VoiceInteractionSession session;
    /** True when the last launch came while the device was locked; AssistActivity consumes it. */
    public static boolean showWhenLocked;
    public static long launchedAtMillis;

    public AssistSession(Context context) {
        super(context);
    }

    @Override
    public void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        Context context = getContext();
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        showWhenLocked = keyguard != null && keyguard.isKeyguardLocked();
        launchedAtMillis = System.currentTimeMillis();
        session = this;
        context.startActivity(new Intent(context, AssistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
