package com.cloudwebrtc.webrtc.record;

/** flutter_webrtc stand-in: MediaRecorderImpl ({@code a} is the body of its stop lambda). */
public class MediaRecorderImpl {
    public volatile boolean recording;

    /** Finishes stopping the recorder, then runs the callback. */
    public static void a(MediaRecorderImpl recorder, Runnable callback) {
        recorder.recording = false;
        callback.run();
    }
}
