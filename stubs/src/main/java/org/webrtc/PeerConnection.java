package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** WebRTC stand-in: a peer connection and its RTP receivers (JitterTarget reads them by reflection). */
public class PeerConnection {
    private final List<RtpReceiver> receivers = new ArrayList<>();

    public List<RtpReceiver> getReceivers() {
        return new ArrayList<>(receivers);
    }
}
