/*
 * Connects a named message channel to Android media features: picking files or photos, sharing,
 * opening, saving to shared storage, shrinking images, recording voice, and playing audio either
 * through a MediaPlayer or through a streaming playback object for a file that is still being
 * written. onMethodCall dispatches each incoming call by method name. It reads the arguments,
 * fills in defaults, calls a helper and answers the result callback, and any exception becomes an
 * error reply. State carried between calls includes the picker result awaiting an activity result,
 * the camera output file, one recorder with its path and start time, and the current player of
 * either kind with its path. Starting playback for a new path first stops the other kind. Incoming
 * paths are checked to lie under a cache subdirectory, and files are exposed to other apps through
 * FileProvider URIs for that directory.
 */
package unnamed;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import ru.sollarex.sollarex.MainActivity;
import ru.sollarex.sollarex.R;

/**
 * The fields are public, and the handler passes itself to the completion and result listeners it
 * creates, so those helpers can reach the same player and playback state.
 */
public final class MediaChannelHandler
        implements MethodCallHandler
{
    /**
     * Serves as the Context for permission checks, starting intents, string resources, the cache
     * directory and the package manager.
     */
    public final MainActivity activity;
    /**
     * Created in the constructor under a fixed channel name. Registering this object as its
     * handler routes every call to onMethodCall.
     */
    public final MessageChannel channel;
    /**
     * Set by pickMedia. pickMedia and openCamera answer it with an empty list and clear it when a
     * newer pick replaces it or when no activity can handle the intent.
     */
    public ResultCallback pendingResult;
    /**
     * Set just before the capture intent is launched and cleared when no camera activity exists.
     */
    public File cameraPhotoFile;
    public MediaPlayer player;
    /**
     * Identifies which file the MediaPlayer was prepared with, so play can resume the same player
     * without preparing it again. playGrowing also sets it to the growing file's path.
     */
    public String playerPath;
    /**
     * Non-null only between a successful startRecording and the next stopRecording.
     * recordStartMillis is the start time used to compute the reported duration.
     */
    public MediaRecorder recorder;
    public String recordPath;
    public long recordStartMillis;
    /**
     * When non-null, the pause, seek, speed and state calls act on this object before touching the
     * MediaPlayer.
     */
    public GrowingPlayback growingPlayback;

    public MediaChannelHandler(@NonNull MainActivity activity, @NonNull EngineMessenger messenger)
    {
        this.activity = activity;
        channel = new MessageChannel(messenger, "sollarex/media");
        channel.setMethodCallHandler(this);
    }

    /**
     * Each case answers once and returns. The surrounding catch turns any exception from the
     * helpers, such as an IOException from path checks, copying or preparing a player, into an
     * error reply with the code "media" and the exception message.
     */
    @Override
    public final void onMethodCall(@NonNull MethodCall call, @NonNull ResultCallback result)
    {
        try {
            switch (call.methodName) {
                case "pick": {
                    String kind = call.getArgument("kind");
                    // The "file" default reaches the default branch of pickMedia, which opens the
                    // document picker for any type.
                    if (kind == null) kind = "file";
                    pickMedia(kind, result);
                    return;
                }
                case "share": {
                    File file = resolveFile(call);
                    String mime = call.getArgument("mime");
                    String text = call.getArgument("text");
                    // A missing MIME type falls back to the wildcard type, so any receiving app
                    // may be offered.
                    boolean ok = shareFile(file, mime != null ? mime : "*/*", text);
                    result.success(ok);
                    return;
                }
                case "openWith": {
                    File file = resolveFile(call);
                    String mime = call.getArgument("mime");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(getShareUri(file), mime != null ? mime : "*/*");
                    // The read grant lets the chosen app open the FileProvider URI. Wrapping in a
                    // chooser makes the user pick the app, and the reply is false when no activity
                    // is found.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, activity.getString(R.string.media_open_with_title));
                    boolean ok = startIntent(chooser);
                    result.success(ok);
                    return;
                }
                case "save": {
                    File file = resolveFile(call);
                    String name = call.getArgument("name");
                    if (name == null) name = "file";
                    String mime = call.getArgument("mime");
                    // The reply is the copied file's path below API 29, a localized message naming
                    // the destination on newer systems, or null when no storage target could be
                    // created.
                    String savedTo = saveToGallery(file, name, mime != null ? mime : "*/*");
                    result.success(savedTo);
                    return;
                }
                case "compress": {
                    File file = resolveFile(call);
                    Integer maxSide = call.getArgument("maxSide");
                    // Defaults: the longest side is capped at 2560 pixels and JPEG quality is 82.
                    // The reply is null when the file cannot be decoded as an image.
                    int maxSize = maxSide != null ? maxSide : 2560;
                    Integer quality = call.getArgument("quality");
                    int jpegQuality = quality != null ? quality : 82;
                    String path = compressImage(file, maxSize, jpegQuality);
                    result.success(path);
                    return;
                }
                case "recordStart": {
                    // When the microphone permission is missing, the reply is a map with
                    // permission false and nothing is recorded.
                    Map started = startRecording();
                    result.success(started);
                    return;
                }
                case "recordStop": {
                    // Replies with the path and duration in ms, or null when no recording was
                    // active or the recorder failed to stop.
                    Map stopped = stopRecording(true);
                    result.success(stopped);
                    return;
                }
                case "recordCancel": {
                    // Cancelling deletes the recorded file and always answers true.
                    stopRecording(false);
                    result.success(true);
                    return;
                }
                case "recordAmplitude": {
                    MediaRecorder rec = recorder;
                    // getMaxAmplitude gives the peak since the previous call on a 16-bit scale, so
                    // dividing by 32767 maps it to about 0..1. For example, 16384 gives about 0.5.
                    // With no recorder the level is 0.0.
                    double level = rec != null ? rec.getMaxAmplitude() / 32767.0 : 0.0;
                    result.success(level);
                    return;
                }
                case "recordPause": {
                    MediaRecorder rec = recorder;
                    if (rec != null) {
                        rec.pause();
                    }
                    // Pause and resume answer true even when no recorder is active.
                    result.success(true);
                    return;
                }
                case "recordResume": {
                    MediaRecorder rec = recorder;
                    if (rec != null) {
                        rec.resume();
                    }
                    result.success(true);
                    return;
                }
                case "playGrowing": {
                    String path = call.getArgument("path");
                    if (path == null) path = "";
                    Number totalNew = call.getArgument("total");
                    // total arrives as a Number and is widened to long. A missing value becomes 0,
                    // which makes playGrowing answer false.
                    long total = totalNew != null ? totalNew.longValue() : 0L;
                    Integer fromNew = call.getArgument("from");
                    int from = fromNew != null ? fromNew : 0;
                    Double speedNew = call.getArgument("speed");
                    double speed = speedNew != null ? speedNew : 1.0;
                    // playGrowing answers the result itself, possibly later from a background
                    // thread, so this case does not call result.
                    playGrowing(path, total, from, speed, result);
                    return;
                }
                case "play": {
                    String path = call.getArgument("path");
                    if (path == null) path = "";
                    Integer fromNew = call.getArgument("from");
                    int from = fromNew != null ? fromNew : 0;
                    Double speedNew = call.getArgument("speed");
                    double speed = speedNew != null ? speedNew : 1.0;
                    boolean started = play(path, from, speed);
                    result.success(started);
                    return;
                }
                case "pause": {
                    GrowingPlayback gp = growingPlayback;
                    if (gp != null) {
                        // The growing playback is only flagged. The MediaPlayer is paused only
                        // while it is actually playing, and the reply is the state after pausing.
                        gp.paused = true;
                        gp.playing = false;
                    }
                    MediaPlayer p = player;
                    if (p != null && p.isPlaying()) {
                        p.pause();
                    }
                    result.success(getPlaybackState());
                    return;
                }
                case "seek": {
                    Integer msNew = call.getArgument("ms");
                    int ms = msNew != null ? msNew : 0;
                    GrowingPlayback gp = growingPlayback;
                    if (gp != null) {
                        // The seek target is converted from ms to microseconds, so 1500 ms gives
                        // 1,500,000. positionSeconds receives the ms value unchanged.
                        gp.pendingSeekUs = ms * 1000L;
                        gp.positionSeconds = ms;
                    }
                    MediaPlayer p = player;
                    if (p != null) {
                        p.seekTo(ms);
                    }
                    result.success(true);
                    return;
                }
                case "setSpeed": {
                    Double speedNew = call.getArgument("speed");
                    double speed = speedNew != null ? speedNew : 1.0;
                    setPlaybackSpeed(speed);
                    result.success(true);
                    return;
                }
                case "position": {
                    result.success(getPlaybackState());
                    return;
                }
                case "stop": {
                    stopPlayback();
                    result.success(true);
                    return;
                }
                case "appVersion": {
                    result.success(getAppVersion());
                    return;
                }
                case "openUrl": {
                    String url = call.getArgument("url");
                    // A missing url becomes an empty string, which has no scheme, so launchUrl
                    // answers false without starting anything.
                    boolean ok = launchUrl(url != null ? url : "");
                    result.success(ok);
                    return;
                }
                case "shareText": {
                    String text = call.getArgument("text");
                    if (text == null) text = "";
                    boolean ok = false;
                    // Empty text is answered false without showing a chooser.
                    if (!text.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        Intent chooser = Intent.createChooser(intent, null);
                        ok = startIntent(chooser);
                    }
                    result.success(ok);
                    return;
                }
                case "openAih": {
                    // Tries a custom-scheme link first, with a new-task flag. If no activity
                    // handles it, the code falls back to the launch intent of a fixed package. The
                    // reply is false when neither can be started.
                    boolean ok = startIntent(new Intent(Intent.ACTION_VIEW,
                            android.net.Uri.parse("aihansy://open/work"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    if (!ok) {
                        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("ru.aihansy.app");
                        ok = launch != null && startIntent(launch);
                    }
                    result.success(ok);
                    return;
                }
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            result.error("media", e.getMessage(), null);
        }
    }

    /**
     * Formats the version as name, "+", code; for example, name "1.4.0" and code 27 give
     * "1.4.0+27". getLongVersionCode is used from API 28 and the int versionCode before that. Any
     * failure yields null.
     */
    public final String getAppVersion()
    {
        Context context = activity;
        try {
            android.content.pm.PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            long code;
            if (Build.VERSION.SDK_INT >= 28) code = info.getLongVersionCode();
            else code = info.versionCode;
            return info.versionName + "+" + code;
        } catch (Exception e) {
            return null;
        }
    }

    // region pick

    public final void pickMedia(@NonNull String kind, @NonNull ResultCallback result)
    {
        // Only one picker result can be pending. An earlier caller is answered with an empty list so
        // it is not left waiting forever.
        if (pendingResult != null) pendingResult.success(CollectionUtils.EMPTY_LIST);
        // The callback is kept so it can be answered when the started activity returns its result.
        pendingResult = result;
        Intent intent;
        // "photo" uses the system photo picker from API 33 and GET_CONTENT for images before that.
        // "media" allows up to 20 items from the photo picker, or several images and videos
        // through GET_CONTENT on older systems. Every other kind opens the document picker for any
        // openable file, with multiple selection.
        switch (kind) {
            case "camera":
                openCamera();
                return;
            case "photo":
                if (Build.VERSION.SDK_INT >= 33) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
                break;
            case "media":
                if (Build.VERSION.SDK_INT >= 33) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES)
                            .putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 20);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                            .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"})
                            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                break;
            default:
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                break;
        }
        try {
            // The request code lets the activity's result handling tell a pick apart from the
            // camera capture, which uses a different code.
            activity.startActivityForResult(intent, 7302);
        } catch (android.content.ActivityNotFoundException e) {

            pendingResult = null;
            // With no app to handle the intent, the caller is answered at once with an empty list.
            result.success(CollectionUtils.EMPTY_LIST);
        }
    }

    public final void openCamera()
    {
        MainActivity act = activity;
        // Without the camera permission, it only requests it and returns. No capture is started,
        // and pendingResult stays set.
        if (act.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            act.requestPermissions(new String[] {Manifest.permission.CAMERA}, 7305);
            return;
        }
        File dir = getShareDirectory();
        // Each capture gets a fresh directory named with System.nanoTime under the share
        // directory, so earlier photos are not overwritten and the FileProvider can serve the
        // file.
        File tempDir = new File(dir, "in-" + System.nanoTime());
        tempDir.mkdirs();
        cameraPhotoFile = new File(tempDir, "photo.jpg");
        // EXTRA_OUTPUT with a content URI and read/write grants lets the camera app write the
        // full-size photo straight into cameraPhotoFile.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, getShareUri(cameraPhotoFile))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            act.startActivityForResult(intent, 7304);
        } catch (android.content.ActivityNotFoundException e) {

            // With no camera app, the output file is forgotten and the waiting caller gets an
            // empty list.
            cameraPhotoFile = null;
            if (pendingResult != null) pendingResult.success(CollectionUtils.EMPTY_LIST);
            pendingResult = null;
        }
    }

    // endregion
    // region share / save

    public final boolean shareFile(@NonNull File file, @NonNull String mime, @Nullable String text)
    {
        // The stream extra carries the FileProvider URI, and the read grant lets the receiving app
        // open it. Text is attached only when non-empty. The reply is false when no activity can
        // be started.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, getShareUri(file));
        if (text != null && text.length() != 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, activity.getString(R.string.media_share_title));
        return startIntent(chooser);
    }

    @Nullable
    public final String saveToGallery(@NonNull File source, @NonNull String name, @NonNull String mime)
            throws IOException
    {
        Context context = activity;
        // Below API 29, the file is copied into the app-specific external Downloads directory and
        // its path is returned. The result is null when that storage is unavailable.
        if (Build.VERSION.SDK_INT < 29) {

            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) return null;
            File target = new File(dir, name);
            // A missing source throws. An existing target is deleted before copying. A directory
            // source only creates an empty directory of the same name.
            if (!source.exists()) {
                throw new CopyFailedException(source, null, "The source file doesn't exist.");
            }
            if (target.exists() && !target.delete()) {
                throw new CopyFailedException(source, target, "Tried to overwrite the destination, but failed to delete it.");
            }
            if (source.isDirectory()) {
                if (!target.mkdirs()) {
                    throw new TargetDirectoryException(source, target, "Failed to create target directory.");
                }
                return target.getPath();
            }
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            // Both streams are closed by try-with-resources even if copying fails.
            try (FileInputStream in = new FileInputStream(source);
                 FileOutputStream out = new FileOutputStream(target)) {
                StreamCopy.copy(in, out);
            }
            return target.getPath();
        }
        boolean isMedia = StringUtils.startsWith(mime, "image/", false) || StringUtils.startsWith(mime, "video/", false);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // RELATIVE_PATH and MediaStore.Downloads exist only from API 29. Images and videos go to
        // Pictures/Sollarex, and everything else goes to Downloads.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                isMedia ? Environment.DIRECTORY_PICTURES + "/Sollarex" : Environment.DIRECTORY_DOWNLOADS);
        android.content.ContentResolver resolver = context.getContentResolver();
        android.net.Uri collection;
        // The MediaStore collection follows the MIME prefix: images, videos, or Downloads for
        // everything else.
        if (StringUtils.startsWith(mime, "image/", false)) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (StringUtils.startsWith(mime, "video/", false)) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        }
        android.net.Uri uri = resolver.insert(collection, values);
        // A null insert result means the provider refused the entry, and the caller gets null.
        if (uri == null) return null;
        java.io.OutputStream out = resolver.openOutputStream(uri);
        if (out != null) {
            try (java.io.FileInputStream in = new java.io.FileInputStream(source)) {
                StreamCopy.copy(in, out);
            } finally {
                // The output stream is closed in finally, so it is released even when reading the
                // source throws.
                out.close();
            }
        }
        // The reply is a localized message naming the destination, not a path.
        return context.getString(isMedia ? R.string.media_saved_to_gallery : R.string.media_saved_to_downloads);
    }

    //endregion
    // region compress

    @Nullable
    public static String compressImage(@NonNull File source, int maxSide, int quality)
            throws IOException
    {
        // The first decode only reads the dimensions, without allocating pixels. A non-positive
        // width means the file is not a decodable image, so the result is null.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0) return null;
        int sampleSize = 1;
        // Doubles the sample size while halving once more still stays at or above maxSide.
        // Example: 8000x6000 with maxSide 2560: 8000/2 = 4000 ≥ 2560 gives 2, then 8000/4 = 2000 <
        // 2560 stops, so the image is decoded at about 4000x3000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) return null;
        // Continuing the example, 2560/4000 = 0.64 scales the bitmap to 2560x1920. Images already
        // within maxSide are not enlarged, because the scale is only applied below 1.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }
        // A camera photo may keep its rotation in the EXIF orientation, which the JPEG written
        // below does not carry, so the rotation is applied to the pixels.
        int orientation = new ExifInterface(source.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // Only the three pure rotations are handled. Any other orientation value, including
        // mirrored ones, leaves the pixels as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        String name = source.getName();
        // When StringUtils.lastSeparatorIndex returns a position, the name is cut there. The
        // output goes next to the source with "-s.jpg" appended, replacing any earlier output of
        // the same name.
        int extensionStart = StringUtils.lastSeparatorIndex(name);
        String baseName = extensionStart != -1 ? name.substring(0, extensionStart) : name;
        File output = new File(source.getParentFile(), baseName + "-s.jpg");
        try (FileOutputStream out = new FileOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return output.getPath();
    }

    //endregion
    // region voice recording

    public final Map startRecording()
            throws IOException
    {
        MainActivity act = activity;
        if (act.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the microphone permission, it requests it and replies with permission false.
            // A later call has to start the recording.
            act.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 7301);
            return java.util.Collections.singletonMap("permission", false);
        }
        // Any recording still running is stopped and its file deleted before a new one starts.
        stopRecording(false);
        File dir = getShareDirectory();
        File file = new File(dir, "voice-" + System.currentTimeMillis() + ".m4a");
        MediaRecorder rec;
        if (Build.VERSION.SDK_INT >= 31) {
            rec = RecorderFactory.createRecorder(act);
        } else {
            rec =new MediaRecorder();
        }
        try {
            // MediaRecorder must be configured in this order (source, output format, encoder and
            // its settings, output file), then prepared, then started. The settings here are mono
            // AAC at 44.1 kHz and 48 kbps in an MPEG-4 container.
            rec.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            rec.setAudioChannels(1);
            rec.setAudioSamplingRate(44100);
            rec.setAudioEncodingBitRate(48000);
            rec.setOutputFile(file.getPath());
            rec.prepare();
            rec.start();
        } catch (IOException | RuntimeException e) {
            // A recorder that fails to start (the microphone is busy, say) is released and its
            // file deleted before the error is answered.
            rec.release();
            file.delete();
            throw e;
        }
        // The fields are set only after start succeeds, so a failed start leaves recorder null and
        // later calls see no recording.
        recorder = rec;
        recordPath = file.getPath();
        recordStartMillis = System.currentTimeMillis();
        return MapUtils.mapOf(
                new KeyValuePair("permission", true),
                new KeyValuePair("path", file.getPath())
        );
    }

    @Nullable
    public final Map stopRecording(boolean keep)
    {
        MediaRecorder rec = recorder;
        if (rec == null) return null;
        // The field is cleared before stopping, so a second call returns null at once.
        recorder = null;
        long duration = System.currentTimeMillis() - recordStartMillis;
        boolean success = true;
        try {
            // stop throws when nothing usable was recorded, for example when it is called right
            // after start. The take is then treated as failed and its file is deleted below.
            rec.stop();
        } catch (RuntimeException e) {

            success = false;
        }
        // The recorder is released whether or not stop succeeded.
        rec.release();
        String path = recordPath;
        recordPath = null;
        if (path == null) return null;
        if (keep && success) {
            // Duration is wall-clock time since start, including any paused time. For example,
            // starting at 10,000 ms and stopping at 13,250 ms gives 3250.
            return MapUtils.mapOf(
                    new KeyValuePair("path", path),
                    new KeyValuePair("ms", (int) duration)
            );
        }

        // Cancelled or failed takes are deleted, and the caller gets null.
        new File(path).delete();
        return null;
    }

    // endregion
    // region playback

    public final boolean play(@NonNull String path, int from, double speed)
            throws IOException
    {
        GrowingPlayback gp = growingPlayback;
        // The same path as the growing playback resumes it. from 0 keeps the current position, and
        // a positive from schedules a seek.
        if (gp != null && gp.path.equals(path)) {
            if (from > 0) {
                gp.positionSeconds = from;
                gp.pendingSeekUs = from * 1000L;
            }
            gp.speed = (float) speed;
            gp.paused = false;
            gp.playing = true;
            gp.resume();
            return true;
        }
        // A different path releases whatever was playing and prepares a new player synchronously
        // on the calling thread.
        if (!StringEquality.equal(playerPath, path)) {
            stopPlayback();
            MediaPlayer p = new MediaPlayer();
            try {
                p.setDataSource(path);
                p.prepare();
            } catch (IOException | RuntimeException e) {
                // A path that cannot be played releases the new player before the error is answered.
                p.release();
                throw e;
            }
            // The completion listener gets the path, so it can tell which file finished.
            p.setOnCompletionListener(new PlayerCompletionListener(this, path));
            player = p;
            playerPath = path;
        }
        MediaPlayer p = player;
        if (p == null) return false;
        // For the same path, the prepared player is reused. It seeks only when from is positive,
        // so from 0 continues where it paused.
        if (from > 0) p.seekTo(from);
        p.start();
        setPlaybackSpeed(speed);
        return true;
    }

    public final void playGrowing(@NonNull String path, long totalSeconds, int fromSeconds, double speed, @NonNull ResultCallback result)
    {
        // A non-positive total answers false at once and leaves any current playback untouched.
        if (totalSeconds <= 0L) {
            result.success(false);
            return;
        }
        GrowingPlayback gp = growingPlayback;
        // The same path as the active growing playback only updates speed and position and
        // resumes, without restarting the stream.
        if (gp != null && gp.path.equals(path)) {
            if (fromSeconds > 0) {
                gp.positionSeconds = fromSeconds;
                gp.pendingSeekUs = fromSeconds * 1000L;
            }
            gp.speed = (float) speed;
            gp.paused = false;
            gp.playing = true;
            gp.resume();
            result.success(true);
            return;
        }
        // Any earlier playback of either kind is stopped before the new one is built.
        stopPlayback();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        CompletionFlag cancellationSignal = new CompletionFlag();
        GrowingPlayback playback = new GrowingPlayback(path, totalSeconds, new GrowingPlaybackListener(mainHandler, this, path, 0));
        growingPlayback = playback;
        // playerPath is set to the growing path so play treats it as the current file.
        playerPath = path; 
        // This listener holds the caller's result, so the reply is sent later through the
        // main-thread handler rather than from this method.
        VoiceResultListener resultListener = new VoiceResultListener(mainHandler, cancellationSignal, result, this, playback, 0);
        playback.speed = (float) speed;
        if (fromSeconds > 0) {
            playback.pendingSeekUs = fromSeconds * 1000L;
            playback.positionSeconds = fromSeconds;
        }
        // The work runs on a separate named thread. Only playGrowing replies through
        // resultListener, and stopPlayback can halt the work through the stopped flag and by
        // closing the source.
        new Thread(new DispatchRunnable(playback, 2, resultListener), "sollarex-voice").start();
    }

    public final void stopPlayback()
    {
        GrowingPlayback gp = growingPlayback;
        if (gp != null) {
            // stopped is set before the source is closed, so the background work can see that
            // stopping was requested.
            gp.stopped = true;
            gp.source.close();
        }
        growingPlayback = null;
        MediaPlayer p = player;
        // With nothing playing, this only resets the fields to null.
        if (p != null) p.release();
        player = null;
        playerPath = null;
    }

    public final void setPlaybackSpeed(double speed)
    {
        // The growing playback takes the new speed and is resumed, so the change applies straight
        // away.
        GrowingPlayback gp = growingPlayback;
        if (gp != null) {
            gp.speed = (float) speed;
            gp.resume();
        }
        MediaPlayer p = player;
        if (p == null) return;
        boolean playing = p.isPlaying();
        p.setPlaybackParams(p.getPlaybackParams().setSpeed((float) speed));
        // Setting a non-zero speed through setPlaybackParams starts a paused MediaPlayer, so the
        // earlier state is restored by pausing again.
        if (!playing) p.pause();
    }

    public final Map getPlaybackState()
    {
        // Each branch returns the same three keys. The growing playback reports positionSeconds
        // under "ms" with its durationMs. No player gives zeros and not playing.
        GrowingPlayback gp = growingPlayback;
        if (gp != null) {
            return MapUtils.mapOf(
                    new KeyValuePair("ms", gp.positionSeconds),
                    new KeyValuePair("playing", gp.playing),
                    new KeyValuePair("total", gp.durationMs)
            );
        }
        MediaPlayer p = player;
        if (p == null) {
            return MapUtils.mapOf(
                    new KeyValuePair("ms", 0),
                    new KeyValuePair("playing", false),
                    new KeyValuePair("total", 0)
            );
        }
        return MapUtils.mapOf(
                new KeyValuePair("ms", p.getCurrentPosition()),
                new KeyValuePair("playing", p.isPlaying()),
                new KeyValuePair("total", p.getDuration())
        );
    }

    // endregion
    // region helpers

    // Only files inside the share directory may be handed out.
    @Nullable
    public final File resolveFile(MethodCall call)
            throws IOException
    {
        String path = call.getArgument("path");
        File file = new File(path != null ? path : "");
        // The canonical form resolves ".." and symbolic links before the prefix test, so a path
        // such as "share/../other" is refused. A missing path becomes an empty string. A refused
        // path returns null after a warning.
        String canonical = file.getCanonicalPath();
        String shareRoot = getShareDirectory().getCanonicalPath();
        if (!StringUtils.startsWith(canonical, shareRoot, false)) {
            MediaLog.warn("bad path");
            return null;
        }
        return file;
    }

    public final File getShareDirectory()
    {
        // The directory sits under the app's cache and is created on each call if missing, so
        // callers can write into it at once.
        File dir = new File(activity.getCacheDir(), "sollarex_share");
        dir.mkdirs();
        return dir;
    }

    public final android.net.Uri getShareUri(File file)
    {
        MainActivity act = activity;
        // The authority is the package name plus a fixed suffix. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured roots, and
        // onMethodCall turns that into an error reply.
        return FileProvider.getUriForFile(act, act.getPackageName() + ".sollarex_media", file);
    }

    public final boolean startIntent(Intent intent)
    {
        try {
            activity.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {

            // Only a missing handler activity becomes false. Other exceptions reach the caller.
            return false;
        }
    }

    public final boolean launchUrl(String url)
    {
        android.net.Uri uri = android.net.Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) return false;
        // Only the listed schemes are launched, and any other scheme answers false. tel opens the
        // dialer with the number filled in and does not place the call.
        switch (scheme) {
            case "http":
            case "https":
            case "mailto":
            case "geo": {
                return startIntent(new Intent(Intent.ACTION_VIEW, uri));
            }
            case "tel": {
                return startIntent(new Intent(Intent.ACTION_DIAL, uri));
            }
            case "sms":
            case "smsto": {
                String rest = StringUtils.substringAfter(url, ':');
                // The number is the text after the first ':' up to the first '?', then cut again
                // at the first '&'. For example, "smsto:555&x" gives "555". The body is the value
                // of body=, up to the next '&'.
                String number = StringUtils.substringBefore(StringUtils.substringBefore(rest, '?'), '&');
                // The body is taken from the text after "body=", cut at the next '&' and
                // URL-decoded. It is empty when there is no body parameter, and then no extra is
                // added.
                String body = android.net.Uri.decode(StringUtils.substringBefore(StringUtils.substringAfter(rest, "body=", ""), '&'));
                // The number is URL-decoded and sent with the smsto scheme, so "sms" and "smsto"
                // links open the same compose screen.
                Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:" + android.net.Uri.decode(number)));
                if (body.length() > 0) sms.putExtra("sms_body", body);
                return startIntent(sms);
            }
            default: {
                return false;
            }
        }
    }

    // endregion
}
