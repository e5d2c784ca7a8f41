package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import unnamed.DartSide;

/** The `sollarex/circle` channel (round video messages) over Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class CircleCameraTest {
    private MainActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DartSide.Reply call(String method, Object args) {
        return Dart.call(a, "sollarex/circle", method, args);
    }

    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(a.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    @Test
    public void availableAndOpenNeedCameraAndMicrophone() {
        assertEquals(false, call("available", null).value);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        assertEquals(true, call("available", null).value);

        assertEquals(Map.of("permission", false), call("open", Map.of("front", true)).value);
        assertEquals(7303, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<?, ?> info = (Map<?, ?>) call("open", Map.of("front", true)).value;
        assertEquals(true, info.get("front"));
        assertTrue((Long) info.get("texture") > 0);
        assertEquals(480, info.get("w"));
        assertEquals(640, info.get("h"));
    }

    @Test
    public void switchRecordAndCloseTheCamera() {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Object texture = ((Map<?, ?>) call("open", null).value).get("texture");
        Map<?, ?> switched = (Map<?, ?>) call("switch", null).value;
        assertEquals(false, switched.get("front"));
        assertEquals(texture, switched.get("texture"));
        // Robolectric's MediaCodec gives no persistent input surface, so the recorder has nothing
        // to record from: start answers false and stop finds no recording.
        assertEquals(false, call("start", null).value);
        assertNull(call("stop", null).value);
        call("cancel", null);
        call("close", null);
        assertEquals(-1L, ((Map<?, ?>) call("switch", null).value).get("texture"));
    }
}
