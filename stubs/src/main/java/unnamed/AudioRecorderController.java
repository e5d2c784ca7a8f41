package unnamed;

import android.os.Handler;

/** flutter_webrtc stand-in: the local audio recorder's controller, with the main-thread handler it answers on. */
public final class AudioRecorderController {
    public final Handler handler;

    public AudioRecorderController(Handler handler) {
        this.handler = handler;
    }
}
