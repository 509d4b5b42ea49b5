/*
 * Tests the overlay lock screen that OnTopService adds through the window manager, and the Timer.
 * The shared helpers tap and await are also used by MainActivityTest. tap sends a down and up pair
 * through a root view, and await polls the main looper because the unlock works on its own thread.
 * @Before clears the static overlay, so overlayShown only ever looks at the current test's
 * overlay.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void soundsAreKnown() {
        // Known media info lets the service's players be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        OnTopService.mOverlay = null;
    }

    /** Taps, down and up, at (x, y) of the target view, through the window's root. */
    static void tap(View root, View target, int x, int y) {
        int[] at = new int[2];
        // Converts the offset within the target into the coordinates the root dispatches on.
        // Worked: a target at (40, 300) with offset (100, 100) gets touches at (140, 400).
        target.getLocationOnScreen(at);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        // Same point as the down, 10 ms later, so the pair reads as a tap and not as a move.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /** Waits up to three seconds for what the unlock's own thread does about a second after the tap. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms so the other thread can make progress, then idles the main
        // looper so that work posted there runs; 60 rounds make three seconds.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition was still false when the rounds ran out.
        assertTrue(done.getAsBoolean());
    }

    private OnTopService showOverlay() {
        // create and then startCommand with startId 1; afterwards the overlay is expected in
        // OnTopService.mOverlay.
        return Robolectric.buildService(OnTopService.class, new Intent(app, OnTopService.class))
                .create().startCommand(0, 1).get();
    }

    private boolean overlayShown() {
        // ShadowWindowManagerImpl keeps every view added through addView, so the overlay counts as
        // shown while it is in that list.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        return windows.getViews().contains(OnTopService.mOverlay);
    }

    private void unlock() throws InterruptedException {
        tap(OnTopService.mOverlay, OnTopService.mOverlay.findViewById(R.id.imageView1), 100, 100);
        // An unlock counts as done only once the overlay has left the window manager.
        await(() -> !overlayShown());
    }

    @Test
    public void triggerTapUnlocksTheOverlay() throws Exception {
        SettingsTest.choose(PistolChooser.class, R.id.ImageView02);
        OnTopService service = showOverlay();
        View pistol = OnTopService.mOverlay.findViewById(R.id.imageView1);
        View bullet = OnTopService.mOverlay.findViewById(R.id.imageView2);
        // The pistol chosen with ImageView02 is expected to draw its frames from movie2.
        assertEquals(R.drawable.movie2, shadowOf(pistol.getBackground()).getCreatedFromResId());

        // Ten pixels in from the left, the tap is expected to miss the trigger, so the bullet
        // stays hidden.
        tap(OnTopService.mOverlay, pistol, 10, 100);
        assertEquals(View.INVISIBLE, bullet.getVisibility());

        Throwable[] crash = {null};
        // Records an exception from any thread, including the unlock's own, which would otherwise
        // not fail the test; the handler is cleared again after the wait.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        tap(OnTopService.mOverlay, pistol, 100, 100);
        assertEquals(View.VISIBLE, bullet.getVisibility());
        assertTrue(((AnimationDrawable) pistol.getBackground()).isRunning());
        tap(OnTopService.mOverlay, pistol, 100, 100); // a second tap within the second closes nothing twice
        assertTrue(overlayShown());
        await(() -> !overlayShown());
        // Leaves the unlock thread time to finish whatever follows the removal, so a late
        // exception is still recorded.
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        // After the unlock the screen-off timeout is expected to be 30000 ms.
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void everyFifthShowingResetsTheCount() throws Exception {
        // Worked: the count starts at 3, the first showing raises it to 4, and the second showing
        // reaches five and is expected to reset it to 0.
        Config.CurentOpenCount = 3;
        showOverlay();
        unlock();
        assertEquals(4, Config.CurentOpenCount);

        showOverlay();
        unlock();
        assertEquals(0, Config.CurentOpenCount);
    }

    @Test
    public void clockShowsTimeAndDateAfterASecond() {
        showOverlay();
        // One second of looper time lets the first clock update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Date now = new Date();
        // "hh" is the 12-hour hour in the default zone, so 13:05 is expected as "01:05".
        assertEquals(new SimpleDateFormat("hh:mm").format(now),
                ((TextView) OnTopService.mOverlay.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd").format(now),
                ((TextView) OnTopService.mOverlay.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void stoppedServiceStopsItsClockAndCallListener() {
        // The service is destroyed right after its start, while its overlay is still held in the
        // static field.
        Robolectric.buildService(OnTopService.class).create().startCommand(0, 1).destroy();
        TextView time = OnTopService.mOverlay.findViewById(R.id.tv_time);
        // Drops the start's logs, so only what happens after destroy is checked.
        ShadowLog.clear();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // No "Incoming call" entry means the destroyed service's call listener no longer runs.
        assertTrue(ShadowLog.getLogsForTag("Incoming call").isEmpty());
    }

    @Test
    public void alarmAndRingingAreLoggedWhileTheOverlayIsUp() {
        showOverlay();
        ShadowLog.clear();

        // The alarm broadcast reaches the service's receiver only when the looper is idled below.
        app.sendBroadcast(new Intent(OnTopService.ALARM_ALERT_ACTION));
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();

        // The expected log text is "Alarm :" followed by the action string.
        assertEquals("Alarm :" + OnTopService.ALARM_ALERT_ACTION, ShadowLog.getLogsForTag("Alarm").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("Incoming call").size());
    }

    @Test
    public void timerCallsTheListenerSetAfterStartOnceItsTimeIsUp() {
        Timer timer = new Timer(300, 0);
        Timer[] called = new Timer[1];
        // start runs before any listener is set, the case the Timer's own comment describes.
        timer.start();
        timer.OnTimerFinishCounting(r -> called[0] = r);

        // Worked: with a 300 ms time, 299 ms of looper time leaves the call pending and the next
        // millisecond runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(null, called[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The listener receives the very Timer that was started.
        assertEquals(timer, called[0]);
    }
}
