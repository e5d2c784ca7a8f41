package com.cloudwebrtc.webrtc;

/** flutter_webrtc stand-in: GetUserMediaImpl ({@code a} is the body of its permission-result lambda). */
public class GetUserMediaImpl {
    public Integer lastRequestCode;

    /** Records the answered request code, then runs the waiting callback. */
    public static void a(GetUserMediaImpl impl, Integer requestCode, Runnable callback) {
        impl.lastRequestCode = requestCode;
        callback.run();
    }
}
