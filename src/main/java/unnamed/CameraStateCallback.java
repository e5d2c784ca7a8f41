package unnamed;

import android.hardware.camera2.CameraDevice;
import android.view.Surface;

import java.util.ArrayList;

/**
 * Opens the capture session of the circle camera once the device is open. session is the
 * recorder's sessionId at the time of the request; a newer reopen or a close makes it stale.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final int session;
    public final CameraRecorder recorder;
    public final ResultTask onReady;

    public CameraStateCallback(int session, CameraRecorder recorder, ResultTask onReady) {
        this.session = session;
        this.recorder = recorder;
        this.onReady = onReady;
    }

    @Override
    public final void onOpened(CameraDevice device) {
        CameraRecorder rec = recorder;
        if (session != rec.sessionId) {
            device.close();
            return;
        }
        rec.cameraDevice = device;
        // The preview texture and the recorder's persistent surface both take the frames.
        ArrayList<Surface> surfaces = new ArrayList<>();
        if (rec.previewSurface != null) surfaces.add(rec.previewSurface);
        if (rec.persistentSurface != null) surfaces.add(rec.persistentSurface);
        try {
            device.createCaptureSession(surfaces,
                    new CameraSessionStateCallback(session, rec, device, surfaces, onReady), rec.backgroundHandler);
        } catch (Exception e) {
            rec.activity.runOnUiThread(new CallbackRunner(onReady, 1));
        }
    }

    @Override
    public final void onDisconnected(CameraDevice device) {
        device.close();
    }

    @Override
    public final void onError(CameraDevice device, int error) {
        device.close();
        recorder.activity.runOnUiThread(new CallbackRunner(onReady, 1));
    }
}
