package org.webrtc.audio;

/** WebRTC stand-in: JavaAudioDeviceModule's capture switch (the native audio device is not rebuilt). */
public class JavaAudioDeviceModule {
    public volatile boolean recording;

    /** Stops capturing microphone audio. */
    public void requestStopRecording() {
        recording = false;
    }
}
