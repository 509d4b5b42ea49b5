package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits its time on the main thread, then calls the listener set by then, even if it was set
 * after start().
 */
public class Timer {

    private final long time;
    private TimerFinishListner listner;

    /**
     * @param time     milliseconds until DoWork is called
     * @param interval not read
     */
    public Timer(long time, long interval) {
        this.time = time;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listner != null) {
                    listner.DoWork(Timer.this);
                }
            }
        }, time);
    }

    public void OnTimerFinishCounting(TimerFinishListner listner) {
        this.listner = listner;
    }

    public interface TimerFinishListner {
        void DoWork(Timer r);
    }
}
