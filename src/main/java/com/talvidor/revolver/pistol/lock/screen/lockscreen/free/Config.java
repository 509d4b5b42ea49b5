/*
 * Holds app-wide settings as static, mutable globals. OnTopService increments CurentOpenCount each
 * time it builds the overlay and offers an interstitial ad when the count is a multiple of
 * ShowAdsAfter.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.graphics.Color;

public class Config {	
 public static String selectedImageName = "IOSLockScreen";
 public static String DataFileName = "";
 public static boolean EnableAdmob = true;
 public static int AnimationSpeed = 700;
 public static final int ImagesQuality = 1;
 public static int FontColor = Color.rgb(255, 255, 255);
 public static int ShowAdsAfter = 5;
 public static int CurentOpenCount = 0;
 
 public static int CodeTextColor = Color.rgb(255, 255, 255);
 public static int TimeAndDateTextColor = Color.rgb(255, 255, 255);
 
 

}
