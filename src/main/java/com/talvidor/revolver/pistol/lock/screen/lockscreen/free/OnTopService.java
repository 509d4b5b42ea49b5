/*
 * Shows a full-screen lock overlay from a service and dismisses it with a one-shot pistol gesture.
 * Each start inflates a layout into the window manager above the keyguard, applies the saved
 * wallpaper and pistol choice, starts a once-a-second clock and loads banner and interstitial ads.
 * A tap in a set region of the pistol image plays two sounds, slides a bullet upward and may show
 * the interstitial. One second later the overlay closes: the screen-off timeout is set, the alarm
 * receiver is unregistered, the view is removed and the service stops. Callers use the static
 * StartLockScreen, which checks IsVisible so a showing overlay is not started twice, and Close,
 * which needs the static service set during startup.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OnTopService extends Service {
	
	
	/**
	 * Static so StartLockScreen can test, without an instance, whether an overlay was ever
	 * inflated.
	 */
	public static RelativeLayout mOverlay;
	
	public static boolean OpenCameraWhenClose = false;
	public static OnTopService service;
	/**
	 * True from the moment StartLockScreen asks for a start until a close path clears it; it gates
	 * further starts.
	 */
	public static boolean IsVisible = false;
	public static final int REQUEST_CODE = -1010101;
	WindowManager mWindowManager;
	Point size;
	Display display;
	public static Context ctx;
	public static boolean Active = false;
	boolean isRuning = true;
	Activity activity;
	private SimpleDateFormat sdf_time;
	private SimpleDateFormat sdf_date;
	private String formateTime;
	private String formateDate;
	private Vibrator vb;
	Calendar c;
	ImageView img,bullet, bar;
	ImageView imageView;
	RelativeLayout rl;
	MediaPlayer sound, fire;
	/**
	 * Offset of the last ACTION_DOWN inside img, in pixels, read again on ACTION_UP to decide
	 * whether the pistol fires.
	 */
	int fX=0;
	int fY=0;
	int screenH;
	int screenW;
	SharedPreferences prefrences, prefrencespistol;
	 int scanner1;
	 Button btn;
     TextView tv;
     TextView date;
     private SlidingDrawer slidingDrawer;
     private TextView txtDrawerHandle;
     LinearLayout change_wallpapre;
     CountDownTimer ct,changeImage;
     private TextView tv_Date;
     private TextView tv_Time;
     Typeface face;
     TranslateAnimation translate;
     int windowwidth;
     
     
     private InterstitialAd mInterstitialAd;	
     private StateListener phoneStateListener;
     Handler timechange = new Handler();
     
     
     //Vibrator
     Vibrator  vibe;
     AdView adview;
     
     public static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
 	public static final String ALARM_DISMISS_ACTION = "com.android.deskclock.ALARM_DISMISS";
 	public static final String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
 	public static final String ALARM_SNOOZE_ACTION = "com.android.deskclock.ALARM_SNOOZE";
 	/**
 	 * Static, so it outlives each service instance; ManageAlarmEvents appends to it and builds the
 	 * receiver's filter from it.
 	 */
 	public static List<String> alarmActions=new ArrayList<String>();
 	
	/**
	 * START SERVICE
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through
		// startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		
		// Every start command builds a new overlay, so StartLockScreen's IsVisible check is what
		// keeps two overlays from stacking.
		InitialWindowAndObjects();

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	private void InitialWindowAndObjects(){
		ctx = this;
		service = this;
		
		
		// A full-screen, translucent system-level window that shows over the lock screen and asks
		// the keyguard to dismiss, so the overlay replaces the system lock screen while it is up.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
					|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
					PixelFormat.TRANSLUCENT);
			
			
			params.gravity = Gravity.TOP;
		    
		
			 if(ctx == null){
				 Log.i("ctx is null" , "ctx is null");
				 
			 }
			 else{
				 LayoutInflater inflater = null;
				 try{
					  inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 }
				 catch (Exception e){
					 Log.i("Probleem a3chiri" , "Probleem a3chiri");
					 return;
				 }
				mOverlay = (RelativeLayout) inflater.inflate(R.layout.activity_main, null);
				
				//Bind Controls
				mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				// The receiver is registered only after the view is added, and ApplyClosingScript
				// unregisters it, so each successful start must be closed exactly once.
				mWindowManager.addView(mOverlay, params);
			
				ManageAlarmEvents();
				
				adview = (AdView) mOverlay.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adview.loadAd(adRequest);
				
				
				tv_Date = (TextView) mOverlay.findViewById(R.id.tv_date);
				tv_Time = (TextView) mOverlay.findViewById(R.id.tv_time);
			    timeAndDate();
				
			    InterstitialAdmob();
				// Counts showings; the tap handler compares it with Config.ShowAdsAfter to decide
				// when to show the interstitial.
				Config.CurentOpenCount++;
					 
					 rl = (RelativeLayout) mOverlay.findViewById(R.id.baseBack);
					 
					 img = (ImageView) mOverlay.findViewById(R.id.imageView1);
					 bullet = (ImageView) mOverlay.findViewById(R.id.imageView2);
					 
					 sound = MediaPlayer.create(getApplicationContext(), R.raw.sound);
					 fire = MediaPlayer.create(getApplicationContext(), R.raw.shot);
					 
					 prefrences =getSharedPreferences("Wallpaper", MODE_PRIVATE);
					 prefrencespistol =getSharedPreferences("Chooser", MODE_PRIVATE);
					 
					 
					 
					 // With no saved choice the key defaults to "img2", giving bg2. A value
					 // outside img1 to img8 leaves the layout's own background.
					 String wall = prefrences.getString("wallpaper", "img2"); 
					
					 if(wall.equalsIgnoreCase("img1")){ 
						 rl.setBackgroundResource(R.drawable.bg1);
						 
					   }
					 else if(wall.equalsIgnoreCase("img2")){ 
						 rl.setBackgroundResource(R.drawable.bg2);
						
					   }
					 else if(wall.equalsIgnoreCase("img3")){ 
						 rl.setBackgroundResource(R.drawable.bg3);
						 
					   }
					 else if(wall.equalsIgnoreCase("img4")){ 
						 rl.setBackgroundResource(R.drawable.bg4);
						 
					   }
					 else if(wall.equalsIgnoreCase("img5")){ 
						 rl.setBackgroundResource(R.drawable.bg5);
						 
					   }
					 else if(wall.equalsIgnoreCase("img6")){ 
						 rl.setBackgroundResource(R.drawable.bg6);
						 
					   }
					 else if(wall.equalsIgnoreCase("img7")){ 
						 rl.setBackgroundResource(R.drawable.bg7);
						 
					   }
					 else if(wall.equalsIgnoreCase("img8")){ 
						 rl.setBackgroundResource(R.drawable.bg8);
						 
					   }
					 
					 // Defaults to "p1", the movie drawable. The tap handler casts this background
					 // to AnimationDrawable, so every choice must set an animation here.
					 String choosepistol = prefrencespistol.getString("pistol", "p1"); 
						
					 if(choosepistol.equalsIgnoreCase("p1")){ 
						 img.setBackgroundResource(R.drawable.movie);
						 
					   }
					 
					 else if(choosepistol.equalsIgnoreCase("p2")){ 
						 img.setBackgroundResource(R.drawable.movie2);
						 
					   }
					 else if(choosepistol.equalsIgnoreCase("p3")){ 
						 img.setBackgroundResource(R.drawable.movie3);
						 
					   }
					 
					 else if(choosepistol.equalsIgnoreCase("p4")){ 
						 img.setBackgroundResource(R.drawable.anim4);
						 
					   }
					 
					 
				    img.setOnTouchListener(new View.OnTouchListener()
				       {
				         public boolean onTouch(View view, MotionEvent ev){
				        
				        	 
				        	 int[] values=new int[2];
				        	 int[] bVlaues=new int[2];
				        	 
				        	 img.getLocationOnScreen(values);
				        	 bullet.getLocationOnScreen(bVlaues);
				        	 
				          boolean result = true;
				          
				         
				         
				          switch (ev.getAction())
				          {
				            case MotionEvent.ACTION_DOWN:
				              // Raw coordinates are screen-absolute, which is why the view's
				              // screen location from getLocationOnScreen is subtracted below.
				              int X = (int)ev.getRawX();
				              int Y = (int)ev.getRawY();
				              // The screen touch point minus the view's screen position. Example:
				              // a touch at raw x 120 on a view at screen x 20 gives fX 100.
				              fX = X- values[0];
				              fY = Y- values[1];
				              
				              break;
				            case MotionEvent.ACTION_UP:
				             // The hit test uses the offset saved on ACTION_DOWN, not where the
				             // finger lifts. For example, a press at offset (100, 90) fires, while
				             // one at (30, 90) or (100, 200) does nothing.
				             if(fX > 50 && fX < 200 && fY >0 && fY < 180){
				                // One shot per showing: later taps are no longer handled.
				                img.setOnTouchListener(null);
				                sound.start();
				                fire.start();
				                img.bringToFront();
				    			bullet.setVisibility(View.VISIBLE);
				    			
				    			 // Moves the bullet vertically, from a delta equal to img's screen
				    			 // y up to -600 pixels, over 300 ms. With fill-after set, it stays
				    			 // at the end position.
				    			 translate = new TranslateAnimation( 
				    					 0.0f, 0.0f,values[1],-600.0f);  
				    			translate.setDuration(300);  
				    			
				    			  AnimationDrawable anim=(AnimationDrawable)img.getBackground();
				    			   anim.start();
				    			    
				    			   translate.setFillAfter(true);	
				    			bullet.setAnimation(translate);
				    			translate.start();
				    			
				    			// If ShowAdsAfter were 3, the ad would be tried on every third
				    			// showing that fires. The counter resets even when no ad was
				    			// loaded, so that turn is skipped.
				    			if (Config.CurentOpenCount % Config.ShowAdsAfter == 0) {

				    				if (mInterstitialAd.isLoaded()) {
				    					mInterstitialAd.show();

				    				}
				    				Config.CurentOpenCount = 0;
				    			}
				    			
				    			// The one-second wait lets the shot sound and animation play
				    			// before the overlay goes away. The close runs in finally, so an
				    			// interrupt still closes.
				    			Thread t = new Thread(){
				    				@Override
				    				public void run() {
				    					try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}finally{
											CloseSevice();
											sound.release();
											
										}
				    							    					
				    				}
				    				
				    			};t.start();
		                        }
				              
				              break;
				            default:
				              // Returning true on ACTION_DOWN is what makes the view deliver the
				              // later ACTION_UP; other actions return false.
				              result = false;
				              break;
				          }
				          return result;
				        }
				      });
				
				
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager =
				    (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				
				// Removed again in onDestroy with LISTEN_NONE.
				telephonyManager.listen(phoneStateListener,
				      PhoneStateListener.LISTEN_CALL_STATE);
				}
			    
			 
	}
	
	public void CloseSevice(){
    	ApplyClosingScript();
    }
    
	/**
	 * The steps run in a fixed order: set the screen timeout, unregister the receiver added in
	 * ManageAlarmEvents, remove the overlay, clear IsVisible, then stop. Unregistering a receiver
	 * that is not registered throws IllegalArgumentException, so this runs once per start.
	 */
	public void ApplyClosingScript(){
		// set Phone Sleep now
		    SleepScreenAfter(30000);
		// make receiver inactive
			unregisterReceiver(mReceiver);
		// Remove view from screen
			removeView();
			Log.i("Close service called ","Close service called ");
			IsVisible = false;
			stopForeground(true);
			stopSelf();
	}
	
	public void removeView(){
		try {
			// Any exception from removal is logged and swallowed, so the remaining close steps
			// still run.
			mWindowManager.removeView(mOverlay);
		} catch (Exception e) {
			Log.i("cant delete mOverlay","cant delete mOverlay");
		}
	}
	
	/**
	 * Does the same teardown as ApplyClosingScript but clears IsVisible only after stopSelf.
	 */
	public void EmergencyClose(){
		// set phone Sleep Now
		SleepScreenAfter(30000);
		// make receiver inactive
		unregisterReceiver(mReceiver);
		// Remove view From screen
		Log.i("EmergencyClose","EmergencyClose");
		removeView();
		stopForeground(true);
		stopSelf();
		IsVisible =false;
	}
	
	/**
	 * Stops the clock loop, removes the call-state listener and releases the shot player.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		timechange.removeCallbacksAndMessages(null);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		fire.release();
	}

    

//=============================================Window Management Actions==================================================//

	
	public static void Close(){

		// service is set only in InitialWindowAndObjects, so this requires a started overlay.
		service.CloseSevice();
		
	}
	
    /**
     * PhoneScreenOn is not read. If mOverlay was never inflated, a stale IsVisible is reset so the
     * service is started anyway.
     */
    public static void StartLockScreen(Context ctx,boolean PhoneScreenOn){
		
		if(mOverlay == null){
			IsVisible = false;
		}
		if(IsVisible   == false){
			Log.i("Creating service","Creating service######");
			ctx.startService(new Intent(ctx, OnTopService.class));
			Log.i("service created","service created");
			IsVisible =true;
		}
	}
    
	private void ManageAlarmEvents(){
		
		
		
		alarmActions.add(ALARM_ALERT_ACTION);
		alarmActions.add(ALARM_DISMISS_ACTION);
		alarmActions.add(ALARM_DONE_ACTION);
		alarmActions.add(ALARM_SNOOZE_ACTION);
		alarmActions.add("com.android.alarmclock.ALARM_ALERT");
		alarmActions.add("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
		alarmActions.add("com.htc.android.worldclock.ALARM_ALERT");
		alarmActions.add("com.sonyericsson.alarm.ALARM_ALERT");
		alarmActions.add("zte.com.cn.alarmclock.ALARM_ALERT");
		alarmActions.add("com.motorola.blur.alarmclock.ALARM_ALERT");
		alarmActions.add("com.mobitobi.android.gentlealarm.ALARM_INFO");
		alarmActions.add("com.urbandroid.sleep.alarmclock.ALARM_ALERT");
		alarmActions.add("com.splunchy.android.alarmclock.ALARM_ALERT");

		// Listens for the standard clock app's alarm actions plus several vendor-specific alarm
		// actions, each added from alarmActions.
		IntentFilter filter = new IntentFilter(ALARM_ALERT_ACTION);
		for(int i=0;i<alarmActions.size();i++){
			filter.addAction(alarmActions.get(i));
		}
		registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Runs for any of the registered alarm actions; the only visible effect is logging the
		// action name.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Timer t = new Timer(300, 0);
			t.start();
			t.OnTimerFinishCounting(new Timer.TimerFinishListner() {
				
				@Override
				public void DoWork(Timer r) {
				}
			});
            Log.i("Alarm", "Alarm :" + action);
		}
	};


	/**
	 * 
	 * @param sleepScreenAfter
	 */
	public void SleepScreenAfter(int sleepScreenAfter){
		// Writes the system-wide screen-off timeout in milliseconds, so 30000 is 30 seconds.
		// Settings.System writes need the write-settings permission; without it, putInt throws
		// SecurityException.
		android.provider.Settings.System.putInt(getContentResolver(),
			android.provider.Settings.System.SCREEN_OFF_TIMEOUT, sleepScreenAfter);
	}
	
	
	
	public void timeAndDate()
	{
	    // After 999 ms, run() calls timeAndDate again, so the clock updates about once a second.
	    // onDestroy cancels the loop.
	    timechange.postDelayed(new Runnable(){
	    	 
	    	 public void run() 
	    	 {
	    	 
	    	 Calendar c = Calendar.getInstance();
	    	 // hh is 12-hour, so 14:05 shows "02:05".
	    	 sdf_time=new SimpleDateFormat("hh:mm");
	    	 sdf_date=new SimpleDateFormat("EEEE, MMMM dd");
	    	 formateTime=sdf_time.format(c.getTime());
	    	 formateDate=sdf_date.format(c.getTime());
	    	 
	    	  // With "02:05", s is {"02", "05"}, giving i 2 and m 5.
	    	  String s[] = formateTime.split(":");
	    	  int i = Integer.parseInt(s[0]);
	    	  int h = 24-i ;
	    	  int m= Integer.parseInt(s[1]);
	    	  int mn = 60-m;
	    	 
	    	  tv_Time.setGravity(Gravity.CENTER);
	    	  tv_Date.setText(formateDate);
	    	  tv_Date.setTextSize(20);
	    	  tv_Time.setText(formateTime);
	    	  tv_Time.setTextSize(50);
	    	  
	    	  tv_Date.setTypeface(face);
	    	  tv_Time.setTypeface(face);
	    	  // The runnable posts the next one from here.
	    	  timeAndDate();
	    	 
	    	 
	    	 }
	    	},999); 
	}
	 /**
	  * Creates the interstitial with the unit id from utilsClass and loads it at once. The
	  * listener reloads after each close, so a later showing can find isLoaded true.
	  */
	 public void InterstitialAdmob(){
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(utilsClass.inters_id);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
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
	
	
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			if (requestCode == REQUEST_CODE) {
				boolean b = Settings.canDrawOverlays(this);
			}
		}
    
    
    /**
     * A countdown whose ticks do nothing; when it finishes, it cancels any vibration on vb.
     */
    public class MyCounter extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			vb.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
    
   
    static long startTime;


	/**
	 * Reacts only to a ringing phone, by logging; idle and off-hook states are ignored. Registered
	 * while the overlay shows and unregistered in onDestroy.
	 */
	private class StateListener extends PhoneStateListener {
		
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				Timer t = new Timer(300, 0);
				t.start();
				t.OnTimerFinishCounting(new Timer.TimerFinishListner() {
					
					@Override
					public void DoWork(Timer r) {
					}
				});

				Log.i("Incoming call", "Incoming call");
			}
		}
	}
    
    
}
