package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
