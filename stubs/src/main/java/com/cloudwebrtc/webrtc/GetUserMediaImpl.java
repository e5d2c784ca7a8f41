package com.cloudwebrtc.webrtc;

/** flutter_webrtc stand-in: GetUserMediaImpl ({@code a} is the body of its permission-result lambda). */
public class GetUserMediaImpl {
    /** Runs the callback waiting for the answered request. */
    public static void a(GetUserMediaImpl impl, Integer requestCode, Runnable callback) {
        callback.run();
    }
}
