/*
 * Exercises the activity form of the lock screen. Back is ignored, and a trigger tap finishes it
 * only after a delay. The clock and date follow the default time zone, a "kill" extra or an
 * off-hook call closes it, and once destroyed its clock, call listener and both players stop. One
 * test replaces the default time zone, so it is restored after every test.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One hour in milliseconds; used to build the time zone offset that makes the local time half
     * past twelve.
     */
    private static final long HOUR = 3600000L;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void soundsAreKnown() {
        // Gives every data source a 500 ms duration and no preparation delay, so the activity's
        // MediaPlayers can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private RevolverPistolLockScreen_MainActivity open(Intent intent) {
        return Robolectric.buildActivity(RevolverPistolLockScreen_MainActivity.class, intent).setup().get();
    }

    @Test
    public void triggerTapFinishesTheLockScreenAndBackDoesNot() throws Exception {
        RevolverPistolLockScreen_MainActivity activity = open(null);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Right after the tap the activity is not yet finishing; await then polls until the
        // delayed close has happened.
        OverlayTest.tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.imageView1), 100, 100);
        assertFalse(activity.isFinishing());
        OverlayTest.await(activity::isFinishing);
    }

    @Test
    public void clockShowsTwelveAtNoonWithTheDateInTheFont() {
        SettingsTest.choose(Backgrounds.class, R.id.backs5);
        // A zone in which it is now half past twelve.
        long offset = Math.floorMod(12 * HOUR + HOUR / 2 - System.currentTimeMillis() % (24 * HOUR), 24 * HOUR);
        // Worked: at 16:30 UTC, floorMod(12.5 h − 16.5 h, 24 h) gives 20 h. Because that is over
        // 12 h it becomes −4 h, which still gives 12:30 locally and keeps the offset within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - 24 * HOUR : offset), "noon"));
        // Read after the default zone changes, so the expected date is the date in the new zone.
        Calendar c = Calendar.getInstance();

        RevolverPistolLockScreen_MainActivity activity = open(null);

        TextView time = activity.findViewById(R.id.tv_time);
        TextView date = activity.findViewById(R.id.tv_date);
        // The pattern fixes the hour at twelve and pm, with two spaces before pm. It takes any
        // minute from 20 to 39.
        assertTrue(time.getText().toString(), time.getText().toString().matches("12:[23]\\d  pm"));
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        // Calendar months start at zero, hence the +1. The expected text is the weekday name, then
        // day-month-year joined by dashes.
        assertEquals(days[c.get(Calendar.DAY_OF_WEEK) - 1] + " " + c.get(Calendar.DATE) + "-"
                + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR), date.getText().toString());
        // Only checks that some font other than the default was set on the clock.
        assertNotEquals(Typeface.DEFAULT, time.getTypeface());
        assertEquals(R.drawable.bg5,
                shadowOf(activity.findViewById(R.id.baseBack).getBackground()).getCreatedFromResId());
    }

    @Test
    public void killExtraAndAnOffHookCallCloseTheLockScreen() {
        Intent kill = new Intent().putExtra("kill", 1);
        // The "kill" extra makes the activity finish during its own setup.
        assertTrue(open(kill).isFinishing());

        RevolverPistolLockScreen_MainActivity activity = open(null);
        // The off-hook state alone is expected to make the activity finish, with no looper idling
        // in between.
        shadowOf(activity.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedLockScreenStopsItsClockAndCallListenerAndReleasesThePlayers() {
        ActivityController<RevolverPistolLockScreen_MainActivity> controller =
                Robolectric.buildActivity(RevolverPistolLockScreen_MainActivity.class).setup();
        RevolverPistolLockScreen_MainActivity activity = controller.get();
        TextView time = activity.findViewById(R.id.tv_time);
        controller.pause().stop().destroy();

        // Blanks the clock, so any update that still ran after destroy would show up as new text.
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("", time.getText().toString());
        shadowOf(activity.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        // After destroy the call listener is expected to be gone, so the off-hook state no longer
        // finishes the activity.
        assertFalse(activity.isFinishing());
        // END is the MediaPlayer state reached after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.sound).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.fire).getState());
    }
}
