/*
 * Robolectric tests of the assistant screen, driven through the static launch mark in
 * AssistSession. Each test either shows a real session from AssistSessionService, which records
 * the session, the lock-screen flag and the launch time and starts AssistActivity, or sets the
 * mark by hand and builds the screen. The screen is then checked for showing over the lock screen,
 * its replies on sollarex/assist, and hiding the session when it finishes. Because the mark is
 * static, it is reset after every test so that one test's launch cannot leak into the next.
 */
package ru.sollarex.sollarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AssistSession;
import unnamed.DartSide;

/** The assistant screen: session launch, lock-screen flag, `again`, keyguard dismiss, session hide. */
@RunWith(RobolectricTestRunner.class)
public class AssistActivityTest {

    @After
    public void clearLaunch() {
        AssistSession.session = null;
        AssistSession.showWhenLocked = false;
        AssistSession.launchedAtMillis = 0;
    }

    private static KeyguardManager keyguard() {
        return RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
    }

    /** The system shows a session from the app's session service. */
    private static VoiceInteractionSession showSession() {
        // Builds the session the way the system would: the service creates a new session, then the
        // session is created and shown.
        VoiceInteractionSession session =
                Robolectric.setupService(AssistSessionService.class).onNewSession(null);
        shadowOf(session).create();
        session.show(new Bundle(), 0);
        return session;
    }

    /**
     * The mark is set first because the screen reads it while it is being set up.
     */
    private static ActivityController<AssistActivity> launch(long markedMillisAgo) {
        AssistSession.showWhenLocked = true;
        AssistSession.launchedAtMillis = System.currentTimeMillis() - markedMillisAgo;
        return Robolectric.buildActivity(AssistActivity.class).setup();
    }

    @Test
    public void sessionShowRecordsLaunchAndStartsAssistActivity() {
        // The keyguard is locked before the session shows, so the session records showWhenLocked
        // as true.
        shadowOf(keyguard()).setKeyguardLocked(true);
        long before = System.currentTimeMillis();
        VoiceInteractionSession session = showSession();

        assertSame(session, AssistSession.session);
        assertTrue(AssistSession.showWhenLocked);
        assertTrue(AssistSession.launchedAtMillis >= before);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The started screen takes the fresh mark and shows over the lock screen.
        AssistActivity activity = Robolectric.buildActivity(AssistActivity.class, started).setup().get();
        assertTrue(shadowOf(activity).getShowWhenLocked());
        // Setting up the screen consumes the flag, so a later launch with no fresh mark does not
        // show over the lock screen.
        assertFalse(AssistSession.showWhenLocked);
    }

    @Test
    public void showsOverLockScreenOnlyForLaunchMarkedUnderTenSecondsAgo() {
        // A mark 1000 ms old is inside the ten-second window; one 10000 ms old is not, so the
        // bound is exclusive.
        assertTrue(shadowOf(launch(1_000).get()).getShowWhenLocked());
        assertFalse(shadowOf(launch(10_000).get()).getShowWhenLocked());
        // Without a mark (it was consumed) the screen does not show over the lock screen.
        assertFalse(shadowOf(Robolectric.buildActivity(AssistActivity.class).setup().get()).getShowWhenLocked());
    }

    @Test
    public void newIntentSendsAgainAndDropsTheLockScreenFlag() {
        ActivityController<AssistActivity> controller = launch(0);
        // A new intent reaching the running screen sends exactly one "again" message and removes
        // show-when-locked.
        controller.newIntent(new Intent());
        DartSide dart = controller.get().engine.dart;
        assertEquals(1, dart.sentNamed("again").size());
        assertEquals("sollarex/assist", dart.sentNamed("again").get(0).channel);
        assertFalse(shadowOf(controller.get()).getShowWhenLocked());
    }

    @Test
    public void keyguardDismissAnswersTrueWhenUnlocked() {
        shadowOf(keyguard()).setKeyguardLocked(false);
        AssistActivity activity = launch(0).get();
        // When the device is already unlocked, the answer comes at once. Any other method, or the
        // same method on another channel, is answered notImplemented.
        assertEquals(Boolean.TRUE, Dart.call(activity, "sollarex/assist", "requestKeyguardDismiss", null).value);
        assertEquals("notImplemented", Dart.call(activity, "sollarex/assist", "other", null).kind);
        assertEquals("notImplemented", Dart.call(activity, "sollarex/push", "requestKeyguardDismiss", null).kind);
    }

    @Test
    public void keyguardDismissAnswersTheCallbackResultWhenLocked() {
        shadowOf(keyguard()).setKeyguardLocked(true);
        AssistActivity activity = launch(0).get();

        // While the device is locked, the reply stays pending until the keyguard changes;
        // unlocking makes it succeed with TRUE.
        DartSide.Reply dismissed = activity.engine.dart.call("sollarex/assist", "requestKeyguardDismiss", null);
        assertFalse(dismissed.done());
        shadowOf(keyguard()).setKeyguardLocked(false);
        assertEquals(Boolean.TRUE, Dart.await(dismissed).value);

        shadowOf(keyguard()).setKeyguardLocked(true);
        DartSide.Reply cancelled = activity.engine.dart.call("sollarex/assist", "requestKeyguardDismiss", null);
        // Locking again while a request waits ends it as cancelled, and the screen answers FALSE.
        shadowOf(keyguard()).setKeyguardLocked(true);
        assertEquals(Boolean.FALSE, Dart.await(cancelled).value);
    }

    @Test
    public void finishingHidesTheSessionOnce() {
        VoiceInteractionSession session = showSession();
        assertTrue(shadowOf(session).isWindowVisible());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Recreated, not finishing: the session stays.
        ActivityController<AssistActivity> first = Robolectric.buildActivity(AssistActivity.class, started).setup();
        // Destroying the screen without finish() is treated like a recreation, so the session and
        // its window stay.
        first.pause().stop().destroy();
        assertSame(session, AssistSession.session);
        assertTrue(shadowOf(session).isWindowVisible());

        ActivityController<AssistActivity> second = Robolectric.buildActivity(AssistActivity.class, started).setup();
        // After finish(), destroying the screen clears AssistSession.session and hides the session
        // window.
        second.get().finish();
        second.pause().stop().destroy();
        assertNull(AssistSession.session);
        assertFalse(shadowOf(session).isWindowVisible());

    }
}
