/*
 * Shows the about screen, loops the main background track while the screen is in the foreground,
 * and opens outside web pages from its buttons. The player is rebuilt in onResume, stopped in
 * onPause and released in onDestroy. Back, whether the on-screen button or the device key, starts
 * the main menu and finishes this screen.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalterix.tm.animation.ActivitySwitcher;

public class About extends Activity {

	MediaPlayer bgm_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

	}

	/**
	 * Any earlier player is stopped and released before a new looping one is made, so the player
	 * stopped in onPause is never reused. A stopped MediaPlayer cannot start again until it is
	 * prepared.
	 */
	protected void playFromResource(int resID) {
		if (bgm_main != null) {
			bgm_main.stop();
			bgm_main.release();
		}
		bgm_main = MediaPlayer.create(this, resID);
		bgm_main.setLooping(true);
		bgm_main.start();
	}

	@Override
	protected void onResume() {
		playFromResource(R.raw.main);
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());

		super.onResume();
	}

	@Override
	protected void onPause() {
		bgm_main.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bgm_main.release();
		super.onDestroy();
	}

	/**
	 * Finishing here keeps the about screen off the back stack once the menu is shown.
	 */
	public void backAction(View v) {
		startActivity(new Intent(this, Main.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	public void gotoPlaystore(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/search?q=examplesoft&c=apps")));
	}

	public void gotoDalterix(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://examplesoft.example/mobile.html")));
	}

	public void gotoFb(View v) {
		startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/pages/Examplesoft-Mobile-Apps/000000000000000")));
	}

	public void gotoTw(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://twitter.com/Examplesoft")));

	}
}
