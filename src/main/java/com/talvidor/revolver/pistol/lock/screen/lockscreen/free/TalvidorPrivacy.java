package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy, opened from the settings screen's "rate" entry.
 */
public class TalvidorPrivacy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy);
    }
}
