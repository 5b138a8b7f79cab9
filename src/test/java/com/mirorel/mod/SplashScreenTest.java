/*
 * Checks the launcher splash: the manifest must name it as launcher, it must start the main screen
 * only after a delay, and pausing it must finish it and cancel any pending start. The delay runs
 * on a thread nested in SplashScreen, so these tests wait in real time instead of advancing
 * Robolectric's looper.
 */
package com.mirorel.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherSplashOpensStartScreenAfterItsWaitAndFinishesWhenLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent next = null;
        // Polls every 100 ms for up to 15 seconds; if nothing starts, next stays null and the
        // assertion below throws.
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        splash.pause();
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsWaitEndsOpensNothingLater() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup().pause();

        // Joins the splash's own thread, found by its enclosing class, so the check below sees
        // anything it would have started.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == SplashScreen.class) thread.join();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
