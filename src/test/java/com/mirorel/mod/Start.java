/*
 * Has no assertions, so it fails only if an activity throws while being built or the launch intent
 * is missing; what it reports is the two class names printed to standard output.
 */
package com.mirorel.mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start (see README): Android's host here is Robolectric. Starts the manifest's launcher
 * activity, lets it run its course and opens the screen that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = open(launch);
        System.out.println("Launched " + launch.getComponent().getClassName());
        Intent next;
        // No time limit, so a launcher that never starts another screen hangs the run.
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        // The launcher is paused before the next screen is built, as it would be when covered; the
        // splash finishes on pause.
        splash.pause();
        open(next);
        System.out.println("Reached " + next.getComponent().getClassName());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class comes from the intent's component name and must be an Activity, so open can
        // build whatever screen an intent names.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
