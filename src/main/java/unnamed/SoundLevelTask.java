package unnamed;

import java.util.Collections;

/** Sends one recorder level (0 to 1) as a {@code level} event while capture runs. */
public final class SoundLevelTask implements Runnable {
    public final SpeechRecognitionManager manager;
    public final double level;

    public SoundLevelTask(SpeechRecognitionManager manager, double level) {
        this.manager = manager;
        this.level = level;
    }

    @Override
    public void run() {
        EventSink sink = manager.eventSink;
        if (manager.listening && sink != null) {
            sink.success(Collections.singletonMap("level", level));
        }
    }
}
