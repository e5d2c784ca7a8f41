package org.webrtc;

/** WebRTC stand-in: an RTP receiver of a peer connection (its native object is not rebuilt). */
public class RtpReceiver {
    private final String id;
    private final long nativeRtpReceiver;

    public RtpReceiver(String id, long nativeRtpReceiver) {
        this.id = id;
        this.nativeRtpReceiver = nativeRtpReceiver;
    }

    public String id() {
        return id;
    }

    /** The native receiver's address; JitterTarget reads it by reflection. */
    private long getNativeRtpReceiver() {
        return nativeRtpReceiver;
    }
}
