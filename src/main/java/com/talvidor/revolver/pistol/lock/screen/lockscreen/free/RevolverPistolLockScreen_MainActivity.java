/*
 * Shows a full-screen lock screen over the keyguard with a clock, the chosen wallpaper and a
 * revolver image. Tapping the gun's trigger area plays two sounds, fires an animated bullet upward
 * and closes the screen about a second later. onCreate sets up the window flags, the ads, the
 * clock timer, the call-state listener and the touch handler, and onDestroy takes the timer,
 * listener and players down again. A static counter in Config counts each opening, and the shot
 * shows an interstitial ad on every Config.ShowAdsAfter-th opening. The back, power and volume
 * keys are swallowed, and onPause pulls the task back to the front.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.List;

public class RevolverPistolLockScreen_MainActivity extends Activity {
    /**
     * Offset of the touch-down point inside img, in pixels; set on ACTION_DOWN and tested on
     * ACTION_UP to decide whether the trigger area was hit.
     */
    int fX = 0;
    int fY = 0;
    ImageView img, bullet;
    RelativeLayout rl;
    TranslateAnimation translate;
    CountDownTimer ct;
    TextView tv, date;
    final int[] images = {R.drawable.pistol1, R.drawable.pistol2};


    SharedPreferences prefrences;
    CountDownTimer changeImage;
    /**
     * Both players start together on a hit; onDestroy releases both.
     */
    MediaPlayer sound, fire;
    Calendar c;
    AdView adview;
    Button btn;

    private InterstitialAd mInterstitialAd;
    StateListener phoneStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sound = MediaPlayer.create(getApplicationContext(), R.raw.sound);
        fire = MediaPlayer.create(getApplicationContext(), R.raw.shot);

        // Show over the keyguard in full screen and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Hides the navigation bar in immersive mode, so a swipe only shows it for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_main);

        adview = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        InterstitialAdmob();
        // Counts this opening; the touch handler compares it with Config.ShowAdsAfter and resets
        // it after an ad opening.
        Config.CurentOpenCount++;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(
                Activity.KEYGUARD_SERVICE);
        // The keyguard is turned off only when no PIN, pattern or password is set; a secure
        // keyguard stays in place behind this window.
        if (!keyguardManager.isKeyguardSecure()) {
            KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("keyguard");

            lock.disableKeyguard();
        }
        tv = (TextView) findViewById(R.id.tv_time);
        date = (TextView) findViewById(R.id.tv_date);

        // Five-second timer with one-second ticks; because onFinish restarts it, the clock keeps
        // refreshing about every second until onDestroy cancels it.
        ct = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                c = Calendar.getInstance();
                String timeOfday;
                // HOUR is the 12-hour field, 0 to 11; noon and midnight show as 12, e.g.
                // 12:05 pm shows "12:05  pm".
                int hour = c.get(Calendar.HOUR);
                if (hour == 0) hour = 12;
                int minute = c.get(Calendar.MINUTE);
                int pm = c.get(Calendar.AM_PM);
                // Date of month, zero-based month and year feed the date line below.
                int d = c.get(Calendar.DATE);
                int m = c.get(Calendar.MONTH);
                int y = c.get(Calendar.YEAR);
                String dy = "";
                int day = c.get(Calendar.DAY_OF_WEEK);
                switch (day) {
                    case Calendar.SUNDAY:
                        dy = "Sunday";
                        break;
                    case Calendar.MONDAY:
                        dy = "Monday";
                        break;
                    case Calendar.TUESDAY:
                        dy = "Tuesday";
                        break;
                    case Calendar.WEDNESDAY:
                        dy = "Wednesday";
                        break;
                    case Calendar.THURSDAY:
                        dy = "Thursday";
                        break;
                    case Calendar.FRIDAY:
                        dy = "Friday";
                        break;
                    case Calendar.SATURDAY:
                        dy = "Saturday";
                        break;
                }
                if (pm == Calendar.PM) {
                    timeOfday = " pm";
                } else {
                    timeOfday = " am";
                }
                // The font is loaded from assets and applied again on every tick.
                Typeface font = Typeface.createFromAsset(getAssets(), "After_Disaster.ttf");
                tv.setTextSize(50.0f);
                tv.setTypeface(font);
                date.setTextSize(20);
                date.setTypeface(font);
                // Pads single-digit minutes, e.g. 9 o'clock and 5 minutes shows "9:05", not "9:5".
                if (minute < 10) {
                    tv.setText(hour + ":0" + minute + " " + timeOfday);
                } else {
                    tv.setText(hour + ":" + minute + " " + timeOfday);
                }
                // Calendar months are zero-based
                date.setText(dy + " " + d + "-" + (m + 1) + "-" + y);
            }

            @Override
            public void onFinish() {
                ct.start();
            }
        };

        ct.start();

        // An intent carrying "kill" set to 1 closes the screen at once; the setup above has
        // already run, and onDestroy undoes it.
        if (getIntent() != null) {
            if (getIntent().hasExtra("kill")) {
                if (getIntent().getExtras().getInt("kill") == 1) {
                    finish();
                }
            }
        }

        // If registering the call listener throws, the error is ignored and the lock screen still
        // shows, just without closing on calls.
        try {
            phoneStateListener = new StateListener();
            TelephonyManager telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }

        rl = (RelativeLayout) findViewById(R.id.baseBack);
        img = (ImageView) findViewById(R.id.imageView1);
        bullet = (ImageView) findViewById(R.id.imageView2);
        // This background is cast to AnimationDrawable on a hit, so the movie drawable must be an
        // animation list.
        img.setBackgroundResource(R.drawable.movie);
        // The wallpaper choice is read from the "Wallpaper" preferences file; when none is stored,
        // "img7" selects bg7, and a value matching no branch keeps the layout's own background.
        prefrences = getSharedPreferences("Wallpaper", Activity.MODE_PRIVATE);
        String wall = prefrences.getString("wallpaper",
                "img7");

        if (wall.equalsIgnoreCase("img1")) {
            rl.setBackgroundResource(R.drawable.bg1);
        } else if (wall.equalsIgnoreCase("img2")) {
            rl.setBackgroundResource(R.drawable.bg2);
        } else if (wall.equalsIgnoreCase("img3")) {
            rl.setBackgroundResource(R.drawable.bg3);
        } else if (wall.equalsIgnoreCase("img4")) {
            rl.setBackgroundResource(R.drawable.bg4);
        } else if (wall.equalsIgnoreCase("img5")) {
            rl.setBackgroundResource(R.drawable.bg5);
        } else if (wall.equalsIgnoreCase("img6")) {
            rl.setBackgroundResource(R.drawable.bg6);
        } else if (wall.equalsIgnoreCase("img7")) {
            rl.setBackgroundResource(R.drawable.bg7);
        } else if (wall.equalsIgnoreCase("img8")) {
            rl.setBackgroundResource(R.drawable.bg8);
        }

        img.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                // Any touch on the gun hides the banner ad for the rest of this showing.
                adview.setVisibility(View.GONE);

                int values[] = new int[2];
                int bVlaues[] = new int[2];
                // Screen positions are read again on every event, so they match where the views
                // are now.
                img.getLocationOnScreen(values);
                bullet.getLocationOnScreen(bVlaues);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        consume = true;
                        int X = (int) event.getRawX();
                        int Y = (int) event.getRawY();
                        // The screen touch point minus the view's screen position, e.g.
                        // with the image at screen (20, 300), a touch at (120, 400) gives fX 100,
                        // fY 100.
                        fX = X - values[0];
                        fY = Y - values[1];
                        break;
                    case MotionEvent.ACTION_UP:
                        // Hit box relative to img's top-left: x strictly between 50 and 200, y
                        // strictly between 0 and 180. An offset of (100, 100) fires; (30, 100)
                        // misses and the screen stays up.
                        if (fX > 50 && fX < 200) {
                            if (fY > 0 && fY < 180) {
                                // One shot per showing: later taps are no longer handled.
                                img.setOnTouchListener(null);
                                sound.start();
                                fire.start();
                                img.bringToFront();
                                bullet.setVisibility(View.VISIBLE);
                                // The bullet moves from the image's screen y to -600 over 300 ms,
                                // and fill-after keeps it where the animation ends.
                                translate = new TranslateAnimation(0, 0, values[1],
                                        -600);
                                translate.setDuration(300);
                                AnimationDrawable anim = (AnimationDrawable) img.getBackground();
                                anim.start();
                                translate.setFillAfter(true);
                                bullet.setAnimation(translate);
                                translate.start();
                                // With ShowAdsAfter of 3, the first and second openings skip the
                                // ad and the third shows it if loaded; the counter resets either
                                // way.
                                if ((Config.CurentOpenCount % Config.ShowAdsAfter) == 0) {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                    Config.CurentOpenCount = 0;
                                }

                                // A background thread waits one second so the sound and animation
                                // can play, then finishes the activity.
                                Thread t = new Thread() {
                                    public void run() {
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } finally {
                                            finish();
                                            sound.release();
                                        }
                                    }
                                };
                                t.start();

                            }
                        }
                        // ACTION_UP is consumed whether or not the tap hit the trigger area.
                        consume = true;
                        break;
                    default:
                        break;
                }
                return consume;
            }
        });

    }

    /**
     * Back does nothing, so this screen can only be left by firing or by a call.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Stops the clock, removes the call-state listener and releases both players, whichever way
     * the screen closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ct.cancel();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        sound.release();
        fire.release();
    }

    /**
     * Looks only at the most recent task and returns true when its base activity belongs to
     * another package; an empty task list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).baseActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Each time the screen is paused, its task is moved back in front of whatever covered it.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Swallow the power and volume keys; all other keys are not dispatched either

        if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER) ||
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) ||
                (event.getKeyCode() == KeyEvent.KEYCODE_POWER) ||
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) ||
                (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * Creates the interstitial and loads the first ad; the close listener loads a new one, so a
     * later show has a fresh ad.
     */
    public void InterstitialAdmob() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    protected void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Closes the lock screen when a call goes off hook, whether answered or dialled, so the call
     * screen is not covered; idle and ringing states are ignored.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("call Activity off hook");
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
        }
    };
}
