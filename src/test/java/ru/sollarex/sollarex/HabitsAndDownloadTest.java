package ru.sollarex.sollarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowUsageStatsManager;

import ru.sollarex.sollarex.download.ModelDownloadService;
import unnamed.DartSide;
import unnamed.HealthSdk;

/** The habits and health channel and the model download service, driven through the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class HabitsAndDownloadTest {
    private static final String HABITS = "sollarex/habits";
    private static final String MODEL = "sollarex/model_download";
    private static final String SLEEP = "android.permission.health.READ_SLEEP";
    private static final String STEPS = "android.permission.health.READ_STEPS";

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static DartSide.Reply call(MainActivity a, String channel, String method, Object args) {
        return Dart.call(a, channel, method, args);
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private ShadowUsageStatsManager usage() {
        return shadowOf(app.getSystemService(UsageStatsManager.class));
    }

    @Test
    public void capsReportUsageAccessAndHealthConnect() {
        MainActivity a = start();
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertEquals(false, ((Map<?, ?>) call(a, HABITS, "caps", null).value).get("usageAccess"));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        assertEquals(Map.of("usage", true, "usageAccess", true, "health", true, "healthState", "ok"),
                call(a, HABITS, "caps", null).value);
    }

    @Test
    public void screenEventsPairScreenOnAndOffWithTheirTimes() {
        MainActivity a = start();
        usage().addEvent("android", 1000, 15);
        usage().addEvent("com.example.maps", 1500, 1);
        usage().addEvent("android", 2000, 16);
        usage().addEvent("android", 3000, 18);
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertEquals(Collections.emptyList(), call(a, HABITS, "screenEvents", Map.of("from", 0, "to", 5000)).value);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        assertEquals(Arrays.asList(1L, 1000L, 0L, 2000L, 1L, 3000L),
                call(a, HABITS, "screenEvents", Map.of("from", 0, "to", 5000)).value);
        // Without arguments the window is empty.
        assertEquals(Collections.emptyList(), call(a, HABITS, "screenEvents", null).value);
    }

    @Test
    public void screenDaySumsForegroundTimePerApp() {
        MainActivity a = start();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        usage().addEvent("com.example.maps", 1000, 1);
        usage().addEvent("com.example.maps", 4000, 2);
        usage().addEvent("org.chat", 5000, 1);
        usage().addEvent("android", 6000, 18);
        usage().addEvent("android", 11000, 16);
        Map<?, ?> day = (Map<?, ?>) call(a, HABITS, "screenDay", Map.of("from", 0, "to", 20000)).value;
        assertEquals(9000L, day.get("ms"));
        assertEquals(1, day.get("unlocks"));
        assertEquals(Arrays.asList(Arrays.asList("Chat", 6000L), Arrays.asList("Maps", 3000L)), day.get("top"));
    }

    @Test
    public void setWarnSchedulesTheHourlyCheckAndZeroClearsIt() {
        MainActivity a = start();
        call(a, HABITS, "setWarn", Map.of("min", 30, "title", "Screen time", "body", "%T today"));
        SharedPreferences prefs = app.getSharedPreferences("sollarex_habits", 0);
        assertEquals(30, prefs.getInt("min", 0));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(3600000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // No arguments: the limit is 0, which clears the settings and the alarm.
        assertEquals("success", call(a, HABITS, "setWarn", null).kind);
        assertFalse(prefs.contains("min"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void openUsageSettingsAndHealthInstallOpenTheirScreens() {
        MainActivity a = start();
        call(a, HABITS, "openUsageSettings", null);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        call(a, HABITS, "healthInstall", null);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.apps.healthdata", store.getDataString());
    }

    @Test
    public void healthAuthAsksForTheHealthPermissions() {
        MainActivity a = start();
        assertEquals(true, call(a, HABITS, "healthAuth", null).value);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(7104, request.requestCode);
        assertArrayEquals(new String[]{SLEEP, STEPS}, request.requestedPermissions);
    }

    @Test
    public void healthGrantedFollowsTheGrants() {
        MainActivity a = start();
        assertEquals(false, call(a, HABITS, "healthGranted", null).value);
        shadowOf(app).grantPermissions(SLEEP);
        assertEquals(false, call(a, HABITS, "healthGranted", null).value);
        shadowOf(app).grantPermissions(STEPS);
        assertEquals(true, call(a, HABITS, "healthGranted", null).value);
    }

    @Test
    public void healthReadsAnswerTheWindowOnceGranted() {
        MainActivity a = start();
        List<HealthSdk.Record> records = HealthSdk.getOrCreate(app).records;
        records.add(new HealthSdk.Record("SLEEP", 1000, 5000, 0));
        records.add(new HealthSdk.Record("STEPS", 2000, 3000, 120));
        records.add(new HealthSdk.Record("STEPS", 4000, 4500, 30));
        Map<String, Integer> window = Map.of("from", 0, "to", 10000);
        // Without a grant Health Connect refuses the read, and the answer is null.
        DartSide.Reply refused = call(a, HABITS, "healthSleep", window);
        assertEquals("success", refused.kind);
        assertNull(refused.value);
        shadowOf(app).grantPermissions(SLEEP, STEPS);
        assertEquals(List.of(Map.of("start", 1000L, "end", 5000L)), call(a, HABITS, "healthSleep", window).value);
        assertEquals(150L, call(a, HABITS, "healthSteps", window).value);
    }

    @Test
    public void modelDownloadChecksItsArguments() {
        MainActivity a = start();
        DartSide.Reply bad = call(a, MODEL, "start", "http://127.0.0.1/m.bin");
        assertEquals("bad_args", bad.code);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Map.of("state", "none"), call(a, MODEL, "status", null).value);
    }

    /** Dart starts the download; Android runs the service it asked for. */
    private ServiceController<ModelDownloadService> startDownload(MainActivity a, String url, File dir, int size) {
        assertEquals(true, call(a, MODEL, "start", Map.of("url", url, "name", "m", "dir", dir.getPath(), "size", size)).value);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ModelDownloadService.ACTION_START, intent.getAction());
        return Robolectric.buildService(ModelDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Asks for the status until it reports the state, for up to ten seconds. */
    private static Map<?, ?> statusUntil(MainActivity a, String state) {
        long end = System.currentTimeMillis() + 10_000;
        Map<?, ?> status;
        do {
            Dart.run(20);
            status = (Map<?, ?>) call(a, MODEL, "status", Map.of("name", "m")).value;
        } while (!state.equals(status.get("state")) && System.currentTimeMillis() < end);
        return status;
    }

    @Test
    public void downloadCompletesIntoTheNamedFile() throws Exception {
        MainActivity a = start();
        byte[] data = new byte[300_000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.bin", exchange -> {
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        try {
            File dir = new File(app.getFilesDir(), "models");
            ServiceController<ModelDownloadService> service =
                    startDownload(a, "http://127.0.0.1:" + server.getAddress().getPort() + "/m.bin", dir, data.length);
            Map<?, ?> status = statusUntil(a, "done");
            assertEquals("done", status.get("state"));
            assertEquals((long) data.length, status.get("received"));
            assertEquals((long) data.length, status.get("total"));
            assertArrayEquals(data, Files.readAllBytes(new File(dir, "m").toPath()));
            assertFalse(new File(dir, "m.part").exists());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerEndsInError() throws Exception {
        MainActivity a = start();
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        startDownload(a, "http://127.0.0.1:" + port + "/m.bin", app.getFilesDir(), 10);
        Map<?, ?> status = statusUntil(a, "error");
        assertEquals("error", status.get("state"));
        assertNotNull(status.get("error"));
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        MainActivity a = start();
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.bin", exchange -> {
            exchange.sendResponseHeaders(200, 1_000_000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[65_536]);
                out.flush();
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[65_536]);
            } catch (Exception ignored) {
                // The client went away.
            }
        });
        server.start();
        try {
            ServiceController<ModelDownloadService> service =
                    startDownload(a, "http://127.0.0.1:" + server.getAddress().getPort() + "/m.bin", app.getFilesDir(), 1_000_000);
            Dart.until(() -> ((Number) statusUntil(a, "running").get("received")).longValue() >= 65_536);
            assertEquals(true, call(a, MODEL, "cancel", null).value);
            Intent stop = shadowOf(app).getNextStartedService();
            assertEquals(ModelDownloadService.ACTION_STOP, stop.getAction());
            service.withIntent(stop).startCommand(0, 2);
            // The download stops with the next chunk that arrives.
            release.countDown();
            assertEquals("cancelled", statusUntil(a, "cancelled").get("state"));
            assertFalse(new File(app.getFilesDir(), "m").exists());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
        } finally {
            release.countDown();
            server.stop(0);
        }
    }
}
