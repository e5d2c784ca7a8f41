package com.cloudwebrtc.webrtc;

import org.webrtc.PeerConnection;

/** flutter_webrtc stand-in: the observer of one peer connection, holding it. */
public class PeerConnectionObserver {
    private final PeerConnection peerConnection;

    public PeerConnectionObserver(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }
}
