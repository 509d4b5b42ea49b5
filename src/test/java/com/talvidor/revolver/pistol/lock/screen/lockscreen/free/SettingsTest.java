/*
 * Tests the settings screen: its entry titles, the service it starts or stops, and what each entry
 * opens. The shared helpers openSettings, click and choose are also used by LockServiceTest and
 * OverlayTest to pick a wallpaper and pistol and enable the lock as a user would. Started
 * activities and services are read from Robolectric's application queues. Each getNext call
 * removes the entry it returns, so checks must follow the order of the clicks.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static RevolverPistolLockScreen_PrefActivity openSettings() {
        // Full setup fills the list view, which click and the title test read from.
        return Robolectric.buildActivity(RevolverPistolLockScreen_PrefActivity.class).setup().get();
    }

    /** Clicks the entry with this title in the settings screen's list, as a user would. */
    static void click(PreferenceActivity screen, String title) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by their shown title, so a renamed title makes the helper fail
            // with "no entry".
            if (title.equals(((Preference) list.getItemAtPosition(i)).getTitle())) {
                // Clicking through the list runs the screen's item-click path, the same one a
                // touch would reach.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        fail("no entry " + title);
    }

    /** Opens a chooser screen, taps one of its images and checks that the screen closed. */
    static void choose(Class<? extends Activity> chooser, int image) {
        Activity activity = Robolectric.buildActivity(chooser).setup().get();
        // The chooser is expected to store the choice and finish itself on this click.
        activity.findViewById(image).performClick();
        assertTrue(activity.isFinishing());
    }

    private Intent nextActivity() {
        // Each call removes the entry it returns, so successive calls see successive starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsScreenShowsItsEntriesAndStartsTheLockService() {
        RevolverPistolLockScreen_PrefActivity screen = openSettings();

        List<String> titles = new ArrayList<>();
        ListView list = screen.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((Preference) list.getItemAtPosition(i)).getTitle().toString());
        }
        // The list order is checked along with the titles.
        assertEquals(Arrays.asList("Enable lock screen", "Choose background", "Choose pistol",
                "Default lock screen", "Share", "Privacy policy"), titles);
        // With default preferences, opening the screen alone is expected to start the lock
        // service.
        assertEquals(RevolverPistolLockScreen_ServiceClass.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aChangedPreferenceStopsTheServiceWhileEnableIsFalse() {
        // "enable" is false before the screen opens, so opening it is expected to start nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable", false).commit();
        RevolverPistolLockScreen_PrefActivity screen = openSettings();
        assertEquals(null, shadowOf(app).getNextStartedService());

        // The click sets "lock" to true. Because "enable" is false, the change is expected to stop
        // the service, not start it.
        click(screen, "Enable lock screen");

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lock", false));
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(RevolverPistolLockScreen_ServiceClass.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensThePrivacyText() {
        click(openSettings(), "Privacy policy");

        Intent intent = nextActivity();
        assertEquals(TalvidorPrivacy.class.getName(), intent.getComponent().getClassName());
        TalvidorPrivacy privacy = Robolectric.buildActivity(TalvidorPrivacy.class, intent).setup().get();
        // The privacy screen is expected to show the privacy string resource unchanged.
        assertEquals(app.getString(R.string.privacy),
                ((TextView) privacy.findViewById(R.id.tv_privacy)).getText().toString());
    }

    @Test
    public void shareOffersTheStoreLinkOfThisApp() {
        click(openSettings(), "Share");

        // Share goes through a chooser that wraps an ACTION_SEND intent.
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the store's details address followed by this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void entriesOpenTheChoosersAndTheActivityLockScreen() {
        RevolverPistolLockScreen_PrefActivity screen = openSettings();

        // Each click queues one activity, so reading the queue right after each click pairs every
        // entry with its target.
        click(screen, "Choose background");
        assertEquals(Backgrounds.class.getName(), nextActivity().getComponent().getClassName());
        click(screen, "Choose pistol");
        assertEquals(PistolChooser.class.getName(), nextActivity().getComponent().getClassName());
        click(screen, "Default lock screen");
        assertEquals(RevolverPistolLockScreen_MainActivity.class.getName(),
                nextActivity().getComponent().getClassName());
    }

    @Test
    public void choosersStoreTheTappedImage() {
        // backs3 is expected to be stored as "img3" under "wallpaper" in the "Wallpaper"
        // preferences.
        choose(Backgrounds.class, R.id.backs3);
        assertEquals("img3", app.getSharedPreferences("Wallpaper", Context.MODE_PRIVATE)
                .getString("wallpaper", null));

        // ImageView02 is expected to be stored as "p2" under "pistol" in the "Chooser"
        // preferences.
        choose(PistolChooser.class, R.id.ImageView02);
        assertEquals("p2", app.getSharedPreferences("Chooser", Context.MODE_PRIVATE)
                .getString("pistol", null));
    }
}
