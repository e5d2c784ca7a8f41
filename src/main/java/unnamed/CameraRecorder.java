/*
 * Drives a camera for the "sollarex/circle" channel: onMethodCall dispatches available, open,
 * start, stop, cancel, switch and close, answering through each call's ResultCallback. openCamera
 * creates a 640x480 Flutter texture surface and a codec persistent input surface once.
 * reopenCamera then closes any session and device and opens the chosen camera, with callbacks on a
 * dedicated handler thread. startRecording prepares a MediaRecorder on the persistent surface and
 * reopens the camera; stopRecording ends it and either returns or deletes the file. Every reopen
 * and every close increments sessionId.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import ru.sollarex.sollarex.MainActivity;

/**
 * Pipeline:
 *   SurfaceTextureWrapper  —display→  preview Surface
 *   PersistentSurface      —input→    MediaRecorder  (start/stop при record)
 */
public final class CameraRecorder implements MethodCallHandler {

  public final MainActivity activity;
  public final MessageChannel channel;
  public final FlutterRenderer textureRegistry;

  public final CameraManager cameraManager;
  public final HandlerThread backgroundThread;
  public final Handler backgroundHandler;

  public boolean useFrontCamera = true;
  /**
   * Incremented by reopenCamera and closeCamera; each CameraStateCallback receives the value that
   * was current when its open started.
   */
  public volatile int sessionId = 0;  // Для отслеживания актуальной сессии

  // Preview pipeline
  public TextureEntry textureEntry;
  public Surface previewSurface;
  public Surface persistentSurface;

  public final Size previewSize = new Size(640, 480);

  // Camera state
  public CameraDevice cameraDevice;
  public CameraCaptureSession captureSession;

  // MediaRecorder — только во время записи
  public MediaRecorder recorder;
  public String outputPath;
  public long recordStartTime;

  public CameraRecorder(MainActivity activity, FlutterEngineHost binding) {
    this.activity = activity;
    channel = new MessageChannel(binding.binding.messenger, "sollarex/circle");
    channel.setMethodCallHandler(this);
    textureRegistry = binding.textureRegistry;
    cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
    backgroundThread = new HandlerThread("sollarex-circle");
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
  }

  // ── Camera open/close ──────────────────────────────────────────────────────

  public final void openCamera(boolean front, ResultCallback result) {
    // Check permissions
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    for (String perm : permissions) {
      // One missing permission is enough: both permissions are requested together with code 7303,
      // the call is answered with {permission: false} at once, and nothing is opened.
      if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
        activity.requestPermissions(permissions, 7303);
        result.success(Collections.singletonMap("permission", false));
        return;
      }
    }

    useFrontCamera = front;

    if (textureEntry == null) {
      TextureEntry entry = textureRegistry.createSurfaceTexture();
      entry.textureWrapper.surfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
      textureEntry = entry;
      previewSurface = new Surface(entry.textureWrapper.surfaceTexture());
    }

    if (persistentSurface == null) {
      // The persistent surface outlives each MediaRecorder, so every new recorder can be attached
      // to the same surface.
      persistentSurface = MediaCodec.createPersistentInputSurface();
    }

    // The result is handed on inside a ResultTask rather than answered here.
    reopenCamera(new ResultTask(result, 4, this));
  }

  public final void closeCamera() {
    // Any recording is stopped and its file deleted, without reopening the camera, before the
    // surfaces it uses are released.
    stopRecording(false, false);
    // Bumping the id before closing means any callback belonging to the camera being closed
    // carries an older session number.
    sessionId++;
    try { if (captureSession != null) captureSession.close(); } catch (Exception ignored) {}
    captureSession = null;
    try { if (cameraDevice != null) cameraDevice.close(); } catch (Exception ignored) {}
    cameraDevice = null;
    if (previewSurface != null) previewSurface.release();
    previewSurface = null;
    if (textureEntry != null) textureEntry.release();
    textureEntry = null;
    if (persistentSurface != null) persistentSurface.release();
    persistentSurface = null;
  }

  // ── Camera reopen ──────────────────────────────────────────────────────────

  public final void reopenCamera(ResultTask onReady) {
    try {
      sessionId++;  // Увеличиваем ID сессии
      // Captured after the increment, so this open is tied to the new id; a later reopen or close
      // leaves it behind sessionId.
      final int currentSession = sessionId;

      try { if (captureSession != null) captureSession.close(); } catch (Exception ignored) {}
      captureSession = null;
      try { if (cameraDevice != null) cameraDevice.close(); } catch (Exception ignored) {}
      cameraDevice = null;

      String camId = findCameraId();
      // With no camera on the device the method returns quietly, and onReady is not passed to any
      // callback.
      if (camId == null) return;

      cameraManager.openCamera(camId, new CameraStateCallback(currentSession, this, onReady), backgroundHandler);
    } catch (Throwable t) {
      // Checked exceptions such as CameraAccessException are rethrown unchecked; from onMethodCall
      // they reach its catch and become a "circle" error.
      throw sneakyThrow(t);
    }
  }

  public final String findCameraId() throws CameraAccessException {
    final int facing = useFrontCamera
        ? CameraCharacteristics.LENS_FACING_FRONT
        : CameraCharacteristics.LENS_FACING_BACK;
    for (String id : cameraManager.getCameraIdList()) {
      Integer lensFacing = cameraManager.getCameraCharacteristics(id)
          .get(CameraCharacteristics.LENS_FACING);
      if (lensFacing != null && lensFacing == facing) return id;
    }
    String[] ids = cameraManager.getCameraIdList();
    // Fallback when no lens faces the wanted way: the first listed camera, or null when the device
    // lists none.
    return ids.length > 0 ? ids[0] : null;
  }

  // ── Recording ─────────────────────────────────────────────────────────────

  // Готовит MediaRecorder на persistentSurface, переоткрывает камеру и запускает запись.
  public final boolean startRecording() throws CameraAccessException, IOException {
    // No persistent surface exists until open has passed its permission check, and closeCamera
    // removes it again.
    if (persistentSurface == null) return false;
    // A recording still running is discarded first, as its recorder holds the persistent surface.
    stopRecording(false, false);

    File dir = new File(activity.getCacheDir(), "sollarex_share"); dir.mkdirs();
    String name = "circle-" + System.currentTimeMillis() + ".mp4";
    File file = new File(dir, name);

    MediaRecorder r = Build.VERSION.SDK_INT >= 31
        ? RecorderFactory.createRecorder(activity)
        : new MediaRecorder();

    try {
      // MediaRecorder needs the sources before the output format, and the encoders and size after
      // it, so this order must be kept.
      r.setAudioSource(MediaRecorder.AudioSource.MIC);
      r.setVideoSource(MediaRecorder.VideoSource.SURFACE);
      r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      r.setOutputFile(file.getPath());
      r.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
      r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      r.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
      r.setVideoFrameRate(30);
      r.setVideoEncodingBitRate(1_200_000);
      r.setAudioEncodingBitRate(64_000);
      String recordCamId = findCameraId();
      Integer sensorOrientation = recordCamId != null
          ? cameraManager.getCameraCharacteristics(recordCamId)
              .get(CameraCharacteristics.SENSOR_ORIENTATION)
          : null;
      // Without a reported sensor orientation the hint falls back to 270 degrees for the front
      // camera and 90 for the back one.
      if (sensorOrientation == null) sensorOrientation = useFrontCamera ? 270 : 90;
      r.setOrientationHint(sensorOrientation);
      r.setInputSurface(persistentSurface);
      r.prepare();
    } catch (Exception e) {
      // A setting the device refuses, or a failed prepare, releases the recorder and deletes its
      // file before the error is answered.
      r.release();
      file.delete();
      throw e;
    }

    recorder = r;
    outputPath = file.getPath();

    // Переоткрываем камеру
    reopenCamera(null);

    r.start();
    recordStartTime = System.currentTimeMillis();
    return true;
  }

  // Останавливает запись; при deliver возвращает путь и длительность, иначе удаляет файл.
  // NOTE: НЕ вызываем closeCamera().
  public final Map stopRecording(boolean deliver, boolean continuePreview) {
    final MediaRecorder r = recorder;
    if (r == null) return null;
    recorder = null;
    // Measured before stop; a recording started at 10000 ms and stopped at 13500 ms reports 3500.
    final int ms = (int)(System.currentTimeMillis() - recordStartTime);
    boolean ok = false;
    // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for example
    // after a very short take; the file is then treated as failed.
    try { r.stop(); ok = true; } catch (RuntimeException e) { ok = false; }
    r.release();

    // Переоткрываем камеру
    if (continuePreview) {
      reopenCamera(null);
    }

    final String path = outputPath;
    outputPath = null;
    if (path == null) return null;
    // Only a delivered, successfully stopped recording keeps its file; every other outcome deletes
    // it and returns null.
    if (deliver && ok) {
      return MapUtils.mapOf(new KeyValuePair[]{
              new KeyValuePair("path", path),
              new KeyValuePair("ms", ms)
      });
    }
    new File(path).delete();
    return null;
  }

  public final Map getPreviewInfo() {
    // With the 640x480 preview this reports w 480 and h 640. texture is -1 when no texture exists,
    // and rotation and mirror are fixed at 0 and false.
    return MapUtils.mapOf(new KeyValuePair[]{
            new KeyValuePair("rotation", 0),
            new KeyValuePair("front", useFrontCamera),
            new KeyValuePair("mirror", false),
            new KeyValuePair("texture", textureEntry != null ? textureEntry.id : -1L),
            // Ширина и высота отдаются переставленными относительно previewSize
            new KeyValuePair("w", previewSize.getHeight()),
            new KeyValuePair("h", previewSize.getWidth())
    });
  }

  // ── Method call handler ────────────────────────────────────────────────────

  @Override
  public final void onMethodCall(MethodCall call, ResultCallback result) {
    try {
      switch (call.methodName) {
        case "available": {
          boolean avail = cameraManager.getCameraIdList().length > 0;
          result.success(avail);
          break;
        }
        case "open": {
          Boolean frontArg = (Boolean) call.getArgument("front");
          boolean front = frontArg != null ? frontArg : true;
          // openCamera answers the result itself, either at once on a permission denial or through
          // the ResultTask it passes on.
          openCamera(front, result);
          break;
        }
        case "start":
          result.success(startRecording());
          break;
        case "stop": {
          Map out = stopRecording(true, false);
          result.success(out);
          break;
        }
        case "cancel": {
          // Discards the recording and reopens the camera; answers true even when nothing was
          // recording.
          stopRecording(false, true);
          result.success(true);
          break;
        }
        case "switch": {
          useFrontCamera = !useFrontCamera;
          // The flag flips before the reopen, so findCameraId picks the other facing.
          reopenCamera(null);
          result.success(getPreviewInfo());
          break;
        }
        case "close": {
          closeCamera();
          result.success(true);
          break;
        }
        default:
          result.notImplemented();
      }
    } catch (Exception e) {
      // Any exception from a case, including rethrown camera access errors, becomes error code
      // "circle" with its message.
      result.error("circle", e.getMessage(), null);
    }
  }

  // Пробрасывает проверяемое исключение без объявления в сигнатуре.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the checked throwable passes through while callers see a
    // RuntimeException return type that is never actually returned.
    throw (T) thrown;
  }
}
