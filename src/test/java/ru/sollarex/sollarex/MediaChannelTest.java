/*
 * Drives the media method channel of a fully set-up MainActivity through the Dart side of its
 * engine, and checks what Android then sees: started intents and their request codes, permission
 * requests, content-resolver inserts, files written, and messages sent back to Dart. Each test
 * builds a fresh activity in start(). call() waits for the reply. later() returns the reply still
 * pending, so the test can first answer the picker, camera or permission prompt that the call
 * opened and await the reply after. Files given to the channel are made under the cache's
 * sollarex_share folder with shared(), because a path in the files folder is refused.
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaDataSource;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.DartSide;

/** The `sollarex/media` channel, called through the Dart side of the Flutter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaChannelTest {
    /**
     * The activity under test, rebuilt before every test; its engine.dart is the side that sends
     * channel calls and records what Dart is sent.
     */
    private MainActivity a;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so the engine and its
        // channels exist before the first call.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(a);
    }

    /**
     * Blocks in Dart.await until the reply arrives, so it suits only calls that the channel
     * answers without further input from the test.
     */
    private DartSide.Reply call(String method, Object... kv) {
        return Dart.await(later(method, kv));
    }

    /**
     * Sends without waiting, leaving the reply open while the test delivers the activity result or
     * permission answer the call depends on.
     */
    private DartSide.Reply later(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // Reads the varargs as name, value pairs: ("kind", "file") becomes {kind=file}. An odd
        // count throws ArrayIndexOutOfBoundsException, and a non-String name throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        return a.engine.dart.call("sollarex/media", method, args);
    }

    /** A file in the share folder, as the app's own downloads and recordings are. */
    private File shared(String name, byte[] data) throws Exception {
        // The file lands at <cache>/sollarex_share/t/<name>, inside the folder the share and pick
        // checks compare against.
        File file = new File(a.getCacheDir(), "sollarex_share/t/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void pickCopiesAtMostTwentyClipItemsIntoTheShareFolder() throws Exception {
        // The picked document is served under the app's own .sollarex_media FileProvider
        // authority, so the channel reads it back through the content resolver like any picked
        // URI.
        Uri picked = FileProvider.getUriForFile(a, a.getPackageName() + ".sollarex_media", shared("note.txt", "hello".getBytes()));
        DartSide.Reply reply = later("pick", "kind", "file");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.intent.getAction());
        // The file picker must be started with request code 7302; the result below is delivered
        // under that same intent.
        assertEquals(7302, started.requestCode);
        ClipData clip = ClipData.newRawUri("", picked);
        // The raw item plus 24 more makes 25 clip items, five over the limit of 20 the channel
        // keeps.
        for (int i = 0; i < 24; i++) clip.addItem(new ClipData.Item(picked));
        Intent data = new Intent();
        data.setClipData(clip);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        List<?> paths = (List<?>) Dart.await(reply).value;
        assertEquals(20, paths.size());
        File copy = new File((String) paths.get(0));
        assertEquals("note.txt", copy.getName());
        // Canonical paths resolve symlinks and .. segments, so a copy that only appears to be
        // inside the share folder fails this check.
        assertTrue(copy.getCanonicalPath().startsWith(new File(a.getCacheDir(), "sollarex_share").getCanonicalPath()));
        assertEquals("hello", Files.readString(copy.toPath()));
    }

    @Test
    public void pickPhotoMediaOrADeniedCameraAnswersEmptyOnCancel() {
        DartSide.Reply photo = later("pick", "kind", "photo");
        // A photo pick goes to the system photo picker instead of the document picker.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadow.getNextStartedActivityForResult().intent.getAction());
        DartSide.Reply media = later("pick", "kind", "media");
        // A second pick answers the first one with an empty list.
        assertEquals(List.of(), Dart.await(photo).value);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The media picker is told the same 20-item limit that file picks apply to clip data.
        assertEquals(20, picker.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), Dart.await(media).value);

        DartSide.Reply camera = later("pick", "kind", "camera");
        // A camera pick asks for the camera permission first, under request code 7305, before any
        // capture starts.
        assertEquals(7305, shadow.getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(7305, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(), Dart.await(camera).value);
    }

    @Test
    public void cameraPickAnswersThePhotoOnceThePermissionIsGranted() throws Exception {
        DartSide.Reply reply = later("pick", "kind", "camera");
        // The grant is recorded before the callback, so a permission check made from
        // onRequestPermissionsResult succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(7305, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(7304, capture.requestCode);
        // The camera app writes the photo through the content URI it was given.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The result carries no data intent: the photo is read from the output URI handed to the
        // camera, not from the result.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        List<?> paths = (List<?>) Dart.await(reply).value;
        assertEquals(1, paths.size());
        // Three bytes were written above, so a length of 3 shows that the answered path holds the
        // camera's output.
        assertEquals(3, new File((String) paths.get(0)).length());
    }

    @Test
    public void shareOpenWithAndShareTextStartAChooserAndAPathOutsideIsRefused() throws Exception {
        File file = shared("a.txt", "shared".getBytes());
        // True only means a chooser was started; the chooser's EXTRA_INTENT is the ACTION_SEND
        // that carries the text and stream.
        assertEquals(true, call("share", "path", file.getPath(), "mime", "text/plain", "text", "look").value);
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Reading the stream back shows that the content URI resolves to the shared file's bytes.
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertEquals("shared", new String(in.readAllBytes()));
        }

        assertEquals(true, call("openWith", "path", file.getPath(), "mime", "text/plain").value);
        Intent view = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // openWith gives the viewer the same content URI that share gave for this file.
        assertEquals(stream, view.getData());

        assertEquals(true, call("shareText", "text", "hi").value);
        Intent text = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("hi", text.getStringExtra(Intent.EXTRA_TEXT));
        // Empty text answers false, presumably without starting a chooser, since no activity is
        // read back here.
        assertEquals(false, call("shareText", "text", "").value);

        File outside = new File(a.getFilesDir(), "secret.txt");
        // A file under getFilesDir is outside the share folder: the call answers an error, and the
        // next check shows no chooser was started.
        assertEquals("error", call("share", "path", outside.getPath()).kind);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void saveInsertsIntoMediaStore() throws Exception {
        File file = shared("doc.txt", "doc".getBytes());
        // A non-image type is reported as saved to Downloads, and an image type as saved to the
        // gallery.
        assertEquals("Saved to Downloads", call("save", "path", file.getPath(), "name", "doc.txt", "mime", "text/plain").value);
        assertEquals("Saved to gallery", call("save", "path", file.getPath(), "name", "p.png", "mime", "image/png").value);
        // Inserts are recorded in call order, so index 0 is doc.txt and index 1 is p.png.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(a.getContentResolver()).getInsertStatements();
        ContentValues doc = inserts.get(0).getContentValues();
        assertEquals("doc.txt", doc.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Download", doc.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Images are saved under Pictures/Sollarex, while the text file went to Download.
        assertEquals("Pictures/Sollarex", inserts.get(1).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void compressWritesAScaledJpegBesideTheSource() throws Exception {
        // The empty file only creates the path; the next lines overwrite it with a real 400x300
        // PNG.
        File png = shared("big.png", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = (String) call("compress", "path", png.getPath(), "maxSide", 100, "quality", 80).value;
        // The output keeps the base name, adds -s and a .jpg extension, and sits in the source's
        // folder: big.png becomes big-s.jpg.
        assertEquals(new File(png.getParentFile(), "big-s.jpg").getPath(), path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the size is read and no bitmap is allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The longer side is scaled to maxSide with the ratio kept: 400x300 becomes 100 by
        // 300*100/400 = 75.
        assertEquals(100, bounds.outWidth);
        assertEquals(75, bounds.outHeight);

        // A portrait camera photo: landscape pixels turned by the EXIF orientation.
        File photo = shared("photo.jpg", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // No quality is passed, so the channel's default applies; bounds is reused with
        // inJustDecodeBounds still set.
        BitmapFactory.decodeFile((String) call("compress", "path", photo.getPath(), "maxSide", 100).value, bounds);
        // Turned by 90 degrees, the 400x300 pixels stand as 300x400, and fitting the longer side
        // to 100 gives 75x100.
        assertEquals(75, bounds.outWidth);
        assertEquals(100, bounds.outHeight);
    }

    @Test
    public void recordingNeedsTheMicrophoneAndAnswersPathAndDuration() {
        // Without the microphone permission the channel answers {permission=false} and requests it
        // under code 7301.
        assertEquals(Map.of("permission", false), call("recordStart").value);
        assertEquals(7301, shadow.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map<?, ?> started = (Map<?, ?>) call("recordStart").value;
        assertEquals(true, started.get("permission"));
        String path = (String) started.get("path");
        assertTrue(path.endsWith(".m4a"));
        // Only the success kind is checked; the amplitude value from the shadow recorder is not.
        assertEquals("success", call("recordAmplitude").kind);
        assertEquals(true, call("recordPause").value);
        assertEquals(true, call("recordResume").value);
        Map<?, ?> stopped = (Map<?, ?>) call("recordStop").value;
        assertEquals(path, stopped.get("path"));
        // The duration comes back in milliseconds as an Integer, not a Long.
        assertTrue(stopped.get("ms") instanceof Integer);
        // With nothing recording, a second stop answers null.
        assertNull(call("recordStop").value);

        call("recordStart");
        // Cancel ends the recording without an answer map, so the stop after it again finds
        // nothing and answers null.
        assertEquals(true, call("recordCancel").value);
        assertNull(call("recordStop").value);
    }

    @Test
    public void playPauseSeekPositionAndStopDriveTheMediaPlayer() throws Exception {
        String path = shared("v.m4a", new byte[16]).getPath();
        // Registers the path with ShadowMediaPlayer as a 3000 ms track, so prepare succeeds and
        // the player can reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Robolectric's MediaPlayer has no PlaybackParams, so the speed step after start() fails
        // and the call answers an error; the player is started all the same.
        call("play", "path", path);
        // Position reports ms, playing and total; right after start it is at 0 of 3000.
        assertEquals(Map.of("ms", 0, "playing", true, "total", 3000), call("position").value);
        assertEquals(true, call("seek", "ms", 1000).value);
        // Pause answers a state map, and its playing entry is false.
        assertEquals(false, ((Map<?, ?>) call("pause").value).get("playing"));
        call("play", "path", path);
        // Advancing the main looper by three seconds carries the shadow player to the end of its
        // 3000 ms track, which triggers playDone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DartSide.Sent done = a.engine.dart.sentNamed("playDone").get(0);
        assertEquals(Map.of("path", path), done.arguments);
        assertEquals(true, call("stop").value);
        // After stop, the player is released, and position reads as nothing loaded: 0, not
        // playing, total 0.
        assertEquals(Map.of("ms", 0, "playing", false, "total", 0), call("position").value);
    }

    @Test
    public void playGrowingWaitsForTheFileAndSendsPlayDoneAtTheEnd() throws Exception {
        File file = shared("grow.m4a", new byte[400]);
        // KEY_DURATION is in microseconds: 1_000_000 is one second, reported below as a total of
        // 1000 ms.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // Registers one track with 4000 bytes of samples for a MediaDataSource-backed source,
        // which the growing-file player reads through.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource((MediaDataSource) null), format, new byte[4000]);
        // The decoder copies each input buffer to its output unchanged, so decoding only moves
        // bytes along.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1000, 1000, (in, out) -> out.put(in)));
        // A total of 0 answers false: playback of a growing file needs its final size.
        assertEquals(false, call("playGrowing", "path", file.getPath(), "total", 0).value);

        // The total of 4000 matches the size the file reaches once the 3600 bytes below are
        // appended.
        assertEquals(true, call("playGrowing", "path", file.getPath(), "total", 4000, "speed", 1.0).value);
        assertEquals(true, call("setSpeed", "speed", 1.5).value);
        // A tenth of the file is written: playback waits for more data.
        Dart.until(() -> Map.of("ms", 0, "playing", true, "total", 1000).equals(call("position").value));
        // With 400 of 4000 bytes present, playback holds at 0 ms while still playing; total is the
        // 1 s track length.
        assertEquals(Map.of("ms", 0, "playing", true, "total", 1000), call("position").value);
        assertEquals(false, ((Map<?, ?>) call("pause").value).get("playing"));
        // Appending 3600 bytes brings the file to the declared total of 4000, so playback can run
        // to the end.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[3600]);
        }
        // play on the same path answers true and resumes the growing playback that was paused
        // above.
        assertEquals(true, call("play", "path", file.getPath()).value);
        Dart.until(() -> !a.engine.dart.sentNamed("playDone").isEmpty());
        assertEquals(Map.of("path", file.getPath()), a.engine.dart.sentNamed("playDone").get(0).arguments);
        // At the end, position stops at the full 1000 ms and playing is false.
        assertEquals(Map.of("ms", 1000, "playing", false, "total", 1000), call("position").value);
    }

    @Test
    public void appVersionOpenAihAndOpenUrlOfKnownSchemesOnly() {
        // The version is answered as one string joining name and build number with a plus sign.
        assertEquals("1.0.0+1", call("appVersion").value);
        assertEquals(true, call("openAih").value);
        assertEquals(Uri.parse("aihansy://open/work"), shadow.getNextStartedActivity().getData());
        assertEquals(true, call("openUrl", "url", "https://example.org/a").value);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        assertEquals(true, call("openUrl", "url", "tel:+100").value);
        // tel: URLs open the dialer with ACTION_DIAL, not ACTION_VIEW.
        assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());
        // For smsto: the query is split off: the data keeps only the number, and the decoded body
        // goes into sms_body.
        assertEquals(true, call("openUrl", "url", "smsto:555?body=hi%20there&subject=x").value);
        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:555"), sms.getData());
        assertEquals("hi there", sms.getStringExtra("sms_body"));
        assertEquals(true, call("openUrl", "url", "sms:777").value);
        sms = shadow.getNextStartedActivity();
        // An sms: URL is rewritten to smsto:, and with no body in the query there is no sms_body
        // extra.
        assertEquals(Uri.parse("smsto:777"), sms.getData());
        assertFalse(sms.hasExtra("sms_body"));
        // Schemes outside the known set answer false and start nothing.
        assertEquals(false, call("openUrl", "url", "ftp://example.org").value);
        assertNull(shadow.getNextStartedActivity());
    }
}
