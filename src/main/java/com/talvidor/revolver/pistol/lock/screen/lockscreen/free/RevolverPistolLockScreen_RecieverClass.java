/*
 * Starts the lock screen through OnTopService.StartLockScreen when the screen turns off or the
 * device finishes booting, but only if the lock boolean in the default preferences is true.
 * Screen-on and any other action do nothing.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RevolverPistolLockScreen_RecieverClass extends BroadcastReceiver {

    private boolean checkbox;
    private SharedPreferences pref;
    public static final String LOCK = "lock";
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key counts as off, so nothing starts until the preference has been set to
            // true.
            checkbox = pref.getBoolean(LOCK, false);
            if (checkbox == true) {

                OnTopService.StartLockScreen(context, true);

            }
        } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

        } else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            pref = PreferenceManager.getDefaultSharedPreferences(context);
            checkbox = pref.getBoolean(LOCK, false);
            if (checkbox == true) {
                OnTopService.StartLockScreen(context, true);
            }

        }



    }
}
