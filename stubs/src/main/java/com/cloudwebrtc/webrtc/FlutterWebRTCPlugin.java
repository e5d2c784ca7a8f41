package com.cloudwebrtc.webrtc;

import unnamed.EngineBinding;
import unnamed.EnginePlugin;

/**
 * flutter_webrtc stand-in: the plugin the engine attaches. While attached it is {@code sharedSingleton} and holds
 * its method handler (JitterTarget reads both by reflection).
 */
public class FlutterWebRTCPlugin implements EnginePlugin {
    public static FlutterWebRTCPlugin sharedSingleton;

    private MethodCallHandlerImpl methodCallHandler;

    public FlutterWebRTCPlugin() {
    }

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        methodCallHandler = new MethodCallHandlerImpl();
        sharedSingleton = this;
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        if (sharedSingleton == this) {
            sharedSingleton = null;
        }
        methodCallHandler = null;
    }
}
