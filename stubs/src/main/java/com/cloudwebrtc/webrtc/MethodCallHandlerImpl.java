package com.cloudwebrtc.webrtc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** flutter_webrtc stand-in: the plugin's method handler, with its peer-connection observers by id. */
public class MethodCallHandlerImpl {
    private final Map<String, PeerConnectionObserver> observers = new ConcurrentHashMap<>();

    /** The observer of the peer connection with this id, or null. */
    public PeerConnectionObserver getPeerConnectionObserver(String id) {
        return observers.get(id);
    }
}
