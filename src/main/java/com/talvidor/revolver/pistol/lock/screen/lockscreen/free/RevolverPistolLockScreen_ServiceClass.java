package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps RevolverPistolLockScreen_RecieverClass registered for screen-off and screen-on while it
 * runs; Android delivers those broadcasts only to receivers registered at run time.
 */
public class RevolverPistolLockScreen_ServiceClass extends Service {

    private RevolverPistolLockScreen_RecieverClass mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mReceiver = new RevolverPistolLockScreen_RecieverClass();
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
