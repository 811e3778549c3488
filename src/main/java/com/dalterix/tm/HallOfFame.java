package com.dalterix.tm;

import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.dalterix.tm.animation.ActivitySwitcher;

/**
 * Three-tab hall of fame screen, one tab per difficulty, each hosting its own activity; the
 * background loop plays only while this screen is in front.
 */
public class HallOfFame extends TabActivity {

	MediaPlayer bgm_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_of_fame);

		// Tabs show in the order they are added below: bronze, silver, gold.
		TabHost tabHost = getTabHost();

		// Tab for beginner
		TabHost.TabSpec bspec = tabHost.newTabSpec("Beginner");
		// setting Title and Icon for the Tab
		bspec.setIndicator("",getResources().getDrawable(R.drawable.bronze));
		Intent bIntent = new Intent(this, HOFBeginner.class);
		bspec.setContent(bIntent);

		// Tab for advanced
		TabHost.TabSpec aspec = tabHost.newTabSpec("Advanced");
		aspec.setIndicator("",getResources().getDrawable(R.drawable.silver));
		Intent aIntent = new Intent(this, HOFAdvanced.class);
		aspec.setContent(aIntent);

		// Tab for expert
		TabHost.TabSpec espec = tabHost.newTabSpec("Expert");
		// setting Title and Icon for the Tab
		espec.setIndicator("",getResources().getDrawable(R.drawable.gold));
		Intent eIntent = new Intent(this, HOFExpert.class);
		espec.setContent(eIntent);

		// Adding all TabSpec to TabHost
		tabHost.addTab(bspec); // Adding bronze
		tabHost.addTab(aspec); // Adding silver
		tabHost.addTab(espec); // Adding gold
	}

	public void backAction(View v) {
		startActivity(new Intent(this, Main.class));
		finish();

	}

	/**
	 * Opens FetchHOF rather than rebuilding the tabs in place.
	 */
	public void refreshAction(View v) {
		startActivity(new Intent(this, FetchHOF.class));
		finish();

	}

	@Override
	public void onBackPressed() {
		// Back goes to a fresh Main activity and finishes this one.
		backAction(null);
	}

	//----------------------- MUSIC FUNCTIONS ---------------------------
	
	protected void playFromResource(int id) {
		// Stops and frees the previous player so a repeated onResume never leaves two loops
		// running.
		if (bgm_main!=null){
			bgm_main.stop();
			bgm_main.release();
		}
		bgm_main = MediaPlayer.create(this, id);
		bgm_main.setLooping(true);
		bgm_main.start();
	}
	
	@Override
	protected void onResume() {
		// The player is recreated on each resume because onPause only stops it, and a stopped
		// MediaPlayer cannot start again without being prepared.
		playFromResource(R.raw.main);
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Assumes onResume ran first so bgm_main is set.
		bgm_main.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bgm_main.release();
		super.onDestroy();
	}
	

}
