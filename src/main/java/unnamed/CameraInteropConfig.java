/*
 * Immutable value holder for a camera device state callback, a capture session listener and a
 * camera-open retry timeout, with equals, hashCode and toString built over all three fields so
 * configs with equal parts compare and hash alike.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public final class CameraInteropConfig {
    public final CaptureSessionListener captureSessionListener;
    public final CameraDevice.StateCallback deviceStateCallback;
    /**
     * May be null; hashCode then counts it as 0.
     */
    public final DurationNanos openRetryMaxTimeoutNs;

    public CameraInteropConfig(CameraDevice.StateCallback stateCallback, CaptureSessionListener sessionListener, DurationNanos retryTimeout) {
        this.deviceStateCallback = stateCallback;
        this.captureSessionListener = sessionListener;
        this.openRetryMaxTimeoutNs = retryTimeout;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CameraInteropConfig)) {
            return false;
        }
        CameraInteropConfig cameraInteropConfig = (CameraInteropConfig) other;
        if (!StringEquality.equal(this.deviceStateCallback, cameraInteropConfig.deviceStateCallback)) {
            return false;
        }
        if (!StringEquality.equal(this.captureSessionListener, cameraInteropConfig.captureSessionListener)) {
            return false;
        }
        return StringEquality.equal(this.openRetryMaxTimeoutNs, cameraInteropConfig.openRetryMaxTimeoutNs);
    }

    @Override
    public final int hashCode() {
        CameraDevice.StateCallback stateCallback = this.deviceStateCallback;
        int timeoutHash = 0;
        // Fields combine with multiplier 31 and nulls as 0: with hashes a, b and timeout t the
        // result is (a * 31 + b) * 31 + t, so 1, 2 and 3 give 1026.
        int stateCallbackHash = (stateCallback == null ? 0 : stateCallback.hashCode()) * 31;
        CaptureSessionListener sessionListener = this.captureSessionListener;
        int listenerHash = (stateCallbackHash + (sessionListener == null ? 0 : sessionListener.hashCode())) * 31;
        DurationNanos retryTimeout = this.openRetryMaxTimeoutNs;
        if (retryTimeout != null) {
            // The timeout contributes Long.hashCode of its raw long value rather than the
            // DurationNanos object's own hashCode.
            timeoutHash = Long.hashCode(retryTimeout.value);
        }
        return listenerHash + timeoutHash;
    }

    @Override
    public final String toString() {
        return "CameraInteropConfig(cameraDeviceStateCallback=" + this.deviceStateCallback + ", cameraCaptureSessionListener=" + this.captureSessionListener + ", cameraOpenRetryMaxTimeoutNs=" + this.openRetryMaxTimeoutNs + ')';
    }
}
