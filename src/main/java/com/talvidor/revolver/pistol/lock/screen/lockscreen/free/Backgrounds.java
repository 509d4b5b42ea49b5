/*
 * Lets the user pick one of eight lock-screen backgrounds by tapping a thumbnail. Each tap stores
 * a code from "img1" to "img8" under the key "wallpaper" in the "Wallpaper" preferences file, then
 * closes the screen. OnTopService reads the same file and key when it builds the overlay, so the
 * codes written here must match the strings it compares. onCreate opens the preferences, so it
 * must run before any onClick.
 */
package com.talvidor.revolver.pistol.lock.screen.lockscreen.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Backgrounds extends Activity implements View.OnClickListener {

	SharedPreferences pref;
	SharedPreferences.Editor localEditor;

	ImageView backs1, backs2, backs3, backs4, backs5, backs6, backs7, backs8,
			backs9, backs10, backs11, backs12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwallpaper);

		AdView adView = (AdView) findViewById(R.id.adset);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The file name must match the one OnTopService reads. When nothing has been stored yet,
		// the service falls back to "img2".
		pref = getSharedPreferences("Wallpaper", MODE_PRIVATE);

		backs1 = (ImageView) findViewById(R.id.backs1);
		backs2 = (ImageView) findViewById(R.id.backs2);
		backs3 = (ImageView) findViewById(R.id.backs3);
		backs4 = (ImageView) findViewById(R.id.backs4);
		backs5 = (ImageView) findViewById(R.id.backs5);
		backs6 = (ImageView) findViewById(R.id.backs6);
		backs7 = (ImageView) findViewById(R.id.backs7);
		backs8 = (ImageView) findViewById(R.id.backs8);

		// All eight thumbnails share this activity as their listener, and onClick tells them apart
		// by view id.
		backs1.setOnClickListener(this);
		backs2.setOnClickListener(this);
		backs3.setOnClickListener(this);
		backs4.setOnClickListener(this);
		backs5.setOnClickListener(this);
		backs6.setOnClickListener(this);
		backs7.setOnClickListener(this);
		backs8.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// A new editor is taken for each tap, so a value from an earlier tap is never left
		// pending.
		localEditor = pref.edit();

		switch (v.getId()) {

		case R.id.backs1:
			localEditor.putString("wallpaper", "img1");
			// commit writes synchronously before finish, so the new code is already stored when
			// the service next builds the overlay.
			localEditor.commit();
			finish();
			break;
		case R.id.backs2:
			localEditor.putString("wallpaper", "img2");
			localEditor.commit();
			finish();
			break;
		case R.id.backs3:
			localEditor.putString("wallpaper", "img3");
			localEditor.commit();
			finish();
			break;
		case R.id.backs4:
			localEditor.putString("wallpaper", "img4");
			localEditor.commit();
			finish();
			break;
		case R.id.backs5:
			localEditor.putString("wallpaper", "img5");
			localEditor.commit();
			finish();
			break;
		case R.id.backs6:
			localEditor.putString("wallpaper", "img6");
			localEditor.commit();
			finish();
			break;
		case R.id.backs7:
			localEditor.putString("wallpaper", "img7");
			localEditor.commit();
			finish();
			break;
		case R.id.backs8:
			localEditor.putString("wallpaper", "img8");
			localEditor.commit();
			finish();
			break;
		// Only the eight views above are given this listener, so this branch runs only for a view
		// with some other id. It stores "img8", the same value as the last thumbnail.
		default:
			localEditor.putString("wallpaper", "img8");
			localEditor.commit();
			finish();
			break;
		}
	}
}
