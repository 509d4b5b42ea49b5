/*
 * Lets the user pick one of four pistols by tapping its image. Each tap stores a code from "p1" to
 * "p4" under the key "pistol" in the "Chooser" preferences file, then closes the screen.
 * OnTopService reads the same key when building the overlay to choose the pistol animation, so the
 * codes must match the strings it compares.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class PistolChooser extends Activity implements View.OnClickListener {

	SharedPreferences pref;
	SharedPreferences.Editor localEditor;
	ImageView pistol1, pistol2, pistol3, pistol4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pistolchooser);

		NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adVp);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_DEVICE_ID").build();
		mAdView.loadAd(adRequest);
		// The file name must match the "Chooser" file that OnTopService reads.
		pref = getSharedPreferences("Chooser", MODE_PRIVATE);

		pistol1 = (ImageView) findViewById(R.id.ImageView01);
		pistol2 = (ImageView) findViewById(R.id.ImageView02);
		pistol3 = (ImageView) findViewById(R.id.ImageView03);
		pistol4 = (ImageView) findViewById(R.id.ImageView04);

		// All four images share this activity as their listener, and onClick tells them apart by
		// view id.
		pistol1.setOnClickListener(this);
		pistol2.setOnClickListener(this);
		pistol3.setOnClickListener(this);
		pistol4.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		localEditor = pref.edit();

		switch (v.getId()) {

		case R.id.ImageView01:
			localEditor.putString("pistol", "p1");
			// commit writes synchronously before finish, so the new choice is already stored when
			// the service next builds the overlay.
			localEditor.commit();
			finish();
			break;
		case R.id.ImageView02:
			localEditor.putString("pistol", "p2");
			localEditor.commit();
			finish();
			break;
		case R.id.ImageView03:
			localEditor.putString("pistol", "p3");
			localEditor.commit();
			finish();
			break;
		case R.id.ImageView04:
			localEditor.putString("pistol", "p4");
			localEditor.commit();
			finish();
			break;

		// Only the four images above are given this listener, so this branch runs only for some
		// other view. It stores "p1", the same default the service uses when no choice is stored.
		default:
			localEditor.putString("pistol", "p1");
			localEditor.commit();
			finish();
			break;

		}
	}
}
