package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Health Connect client stand-in: the shared connection thread's handler; message 3 runs the task it carries. */
public final class ConnectionHandler implements Handler.Callback {
    public final Context context;
    public final Handler handler;

    public ConnectionHandler(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 3) {
            return false;
        }
        ((Runnable) msg.obj).run();
        return true;
    }
}
