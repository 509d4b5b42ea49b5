/*
 * Starts whichever activity the package manager names as this app's launcher entry and runs it
 * through full setup, as the launcher would. It then prints that activity's class name, the titles
 * on its preference screen and the first service that starting it queued.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, with Robolectric as the host: `mvn -B test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        System.out.println("Started " + activity.getClass().getSimpleName());
        // The cast assumes the launcher activity is a PreferenceActivity; any other activity ends
        // the run with a ClassCastException.
        PreferenceScreen screen = ((PreferenceActivity) activity).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            System.out.println("  " + screen.getPreference(i).getTitle());
        }
        // getNextStartedService returns null when nothing was started, so this line then throws
        // instead of printing.
        System.out.println("Service started: " + shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
