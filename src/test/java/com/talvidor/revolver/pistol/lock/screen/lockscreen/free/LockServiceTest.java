/*
 * Drives the lock from setting to screen: enabling the lock in settings starts
 * RevolverPistolLockScreen_ServiceClass, a screen-off broadcast then starts OnTopService, and
 * OnTopService adds its overlay with the chosen background. The tests share OnTopService's static
 * overlay and visibility flag, and a broadcast reaches receivers only once the main looper is
 * idled.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The static fields outlive a single test, so each test here begins with no overlay and the
     * flag false.
     */
    @Before
    public void noOverlayYet() {
        OnTopService.mOverlay = null;
        OnTopService.IsVisible = false;
    }

    /**
     * Returns the service started by the screen-off broadcast, or null when none was started.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void screenOffShowsTheLockScreenWhileTheServiceRuns() {
        SettingsTest.choose(Backgrounds.class, R.id.backs3);
        SettingsTest.click(SettingsTest.openSettings(), "Enable lock screen");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RevolverPistolLockScreen_ServiceClass.class.getName(), started.getComponent().getClassName());
        ServiceController<RevolverPistolLockScreen_ServiceClass> lockService =
                Robolectric.buildService(RevolverPistolLockScreen_ServiceClass.class, started).create();
        // Drops the start queued by the settings click, so the next queued start can only come
        // from the screen-off.
        shadowOf(app).clearStartedServices();

        Intent overlay = screenOff();
        assertEquals(OnTopService.class.getName(), overlay.getComponent().getClassName());
        Robolectric.buildService(OnTopService.class, overlay).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        assertTrue(windows.getViews().contains(OnTopService.mOverlay));
        assertEquals(R.drawable.bg3, shadowOf(OnTopService.mOverlay.getBackground()).getCreatedFromResId());

        // Destroying the service unregisters its receiver, so the later screen-off reaches nothing
        // and starts no service.
        lockService.destroy();
        OnTopService.IsVisible = false; // as the unlock leaves it
        assertNull(screenOff());
    }

    @Test
    public void screenOffStartsNothingWhileLockIsOff() {
        // With "lock" false, the receiver is still registered, yet the test expects the screen-off
        // to start nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock", false).commit();
        Robolectric.buildService(RevolverPistolLockScreen_ServiceClass.class).create();

        assertNull(screenOff());
    }

    @Test
    public void bootShowsTheLockScreenWhileLockIsOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock", true).commit();

        // No service is created in this test; the boot broadcast alone is expected to start
        // OnTopService while "lock" is true.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(OnTopService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
