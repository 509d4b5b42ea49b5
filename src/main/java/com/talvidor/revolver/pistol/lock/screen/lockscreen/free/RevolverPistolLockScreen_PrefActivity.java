/*
 * A settings screen, built from R.xml.prefrences, that starts or stops the lock-screen service
 * according to the "enable" flag in the default preferences. The flag is checked once at creation
 * and again on every preference change, which is listened for only between onResume and onPause.
 * Each change also shows an interstitial ad when one is loaded, and a new ad loads after every
 * close. The share item sends a store link for this package, and the rate item opens another
 * activity.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RevolverPistolLockScreen_PrefActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Key of the checkbox that turns the lock-screen service on or off.
     */
    public static final String LOCK = "enable";
    private boolean  checkbox;
    private InterstitialAd mInterstitialAd;

    SharedPreferences pref;
    private SharedPreferences pref2;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefrences);
        InterstitialAdmob();
        pref = getSharedPreferences("Wallpaper", Activity.MODE_PRIVATE);
        pref2 = PreferenceManager.getDefaultSharedPreferences(this);

        pref.edit();
        // pref ends up as the default preferences, the store read for LOCK here and in
        // onSharedPreferenceChanged.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true starts the service on the first run, before the checkbox has ever
        // been saved.
        checkbox = pref.getBoolean(LOCK, true);
        if (checkbox == true) {
            startService(new Intent(RevolverPistolLockScreen_PrefActivity.this, RevolverPistolLockScreen_ServiceClass.class));
        }

        // Each key must exist in the preferences XML, since the result is used without a null
        // check.
        Preference custom_pref = findPreference("share");
        custom_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);


                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Pestol Screen Lock");
                // The shared text is a store link built from this app's package name.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(intent, "Share link!"));

                // Returning false leaves the click to the preference's default handling as well.
                return false;
            }


        });

        Preference custom_pref2 = findPreference("rate");
        custom_pref2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The "rate" preference opens TalvidorPrivacy.
                Intent privacyIntent = new Intent(RevolverPistolLockScreen_PrefActivity.this, TalvidorPrivacy.class);
                startActivity(privacyIntent);
                return false;
            }
        });
        // The "lock" and "default" items get listeners that do nothing and return false, so their
        // default handling still runs.
        Preference custom_pref3 = findPreference("lock");
        custom_pref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                return false;
            }
        });

        Preference custom_pref4 = findPreference("default");
        custom_pref4.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                return false;
            }
        });

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Runs for a change to any key, not only LOCK, and starting a service that already runs
        // just delivers another start command to it.
        checkbox = pref.getBoolean(LOCK, true);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        if (checkbox == true) {
            startService(new Intent(RevolverPistolLockScreen_PrefActivity.this, RevolverPistolLockScreen_ServiceClass.class));
        } else {
            // Unchecking the box stops the service, so the lock screen no longer appears.
            stopService(new Intent(RevolverPistolLockScreen_PrefActivity.this, RevolverPistolLockScreen_ServiceClass.class));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration is paired with onResume, so changes made while this screen is paused
        // trigger no ad and no service update.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isValidFragment(String fragmentName) {
        // Only this class's own name is accepted as a fragment to load.
        return RevolverPistolLockScreen_PrefActivity.class.getName().equals(fragmentName);
    }

    public void InterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from utilsClass.inters_id.
        mInterstitialAd.setAdUnitId(utilsClass.inters_id);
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

}
