/*
 * Finishes capture session setup for a CameraRecorder. When configuration succeeds and the session
 * is still the current one, it stores the session, builds a repeating request aimed at every given
 * surface and starts it on the recorder's background handler. The outcome goes to the callback on
 * the activity's UI thread through CallbackRunner: 0 when the request is running, 1 on any
 * failure.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;

public final class CameraSessionStateCallback extends CameraCaptureSession.StateCallback {
    public final ResultTask $callback;
    public final CameraDevice $camera;
    /**
     * Session id captured when this session was requested, compared with the recorder's sessionId
     * to spot stale sessions.
     */
    public final int $listenerId;
    public final ArrayList<Surface> $surfaces;
    public final CameraRecorder this$0;

    public CameraSessionStateCallback(int listenerId, CameraRecorder cameraRecorder, CameraDevice cameraDevice, ArrayList<Surface> surfaces, ResultTask callback) {
        this.$listenerId = listenerId;
        this.this$0 = cameraRecorder;
        this.$camera = cameraDevice;
        this.$surfaces = surfaces;
        this.$callback = callback;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        cameraCaptureSession.getClass();
        this.this$0.activity.runOnUiThread(new CallbackRunner(this.$callback, 1));
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        CaptureRequest.Builder requestBuilder;
        int template;
        cameraCaptureSession.getClass();
        // A newer session was requested meanwhile; drop this one.
        if (this.$listenerId != this.this$0.sessionId) {
            cameraCaptureSession.close();
            return;
        }
        try {
            // The session is stored before the request is built, so it stays recorded even if
            // building or starting the request throws below.
            this.this$0.captureSession = cameraCaptureSession;
            CameraDevice cameraDevice = this.$camera;
            // A recorder present selects the record template; otherwise the preview template is
            // used.
            if (this.this$0.recorder != null) {
                template = CameraDevice.TEMPLATE_RECORD;
            } else {
                template = CameraDevice.TEMPLATE_PREVIEW;
            }
            requestBuilder = cameraDevice.createCaptureRequest(template);
            requestBuilder.getClass();
            ArrayList<Surface> surfaces = this.$surfaces;
            int count = surfaces.size();
            int index = 0;
            while (index < count) {
                Surface surface = surfaces.get(index);
                index++;
                requestBuilder.addTarget(surface);
            }
            // 1 is CONTROL_MODE_AUTO, so the camera's automatic 3A routines run.
            requestBuilder.set(CaptureRequest.CONTROL_MODE, 1);
            cameraCaptureSession.setRepeatingRequest(requestBuilder.build(), null, this.this$0.backgroundHandler);
        } catch (Exception e) {
            // Building or starting the request failed, so no preview flows: code 1, as for a failed
            // configure.
            this.this$0.activity.runOnUiThread(new CallbackRunner(this.$callback, 1));
            return;
        }
        // Success is reported only after setRepeatingRequest returned; a stale session returns
        // earlier with no callback at all.
        this.this$0.activity.runOnUiThread(new CallbackRunner(this.$callback, 0));
    }
}
