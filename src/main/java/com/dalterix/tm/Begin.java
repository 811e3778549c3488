/*
 * Lets the player choose between the singles game and practice by touching an image, and loops the
 * main track meanwhile. Each choice, like Back, starts the next screen and finishes this one, so
 * it does not stay on the back stack. The music player follows the same lifecycle as the about
 * screen: it is rebuilt in onResume, stopped in onPause and released in onDestroy.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterix.tm.animation.ActivitySwitcher;

public class Begin extends Activity {

	MediaPlayer bgm_main;

	TextView play, pra;

	ImageView singles, practice;

	public void singlesAction(View v) {
		startActivity(new Intent(this, Singles.class));
		finish();
	}

	public void practiceAction(View v) {
		startActivity(new Intent(this, Practice.class));
		finish();
	}

	public void backAction(View v) {
		startActivity(new Intent(this, Main.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.begin);
		// The typeface is loaded once from the app's assets and shared by both labels.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"excaliburlogotype.ttf");

		this.singles = (ImageView) findViewById(R.id.imageView3);
		this.practice = (ImageView) findViewById(R.id.imageView4);
		this.play = (TextView) findViewById(R.id.tv_play);
		this.pra = (TextView) findViewById(R.id.tv_practice);

		this.play.setTypeface(tf);
		this.pra.setTypeface(tf);

		this.singles.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any event other than ACTION_UP, such as the first press or a move, shows the
				// small image as a pressed look. Lifting the finger restores the full image and
				// opens the game. Returning true consumes every event, so a click listener on this
				// view would never fire.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					singles.setImageResource(R.drawable.single);
					singlesAction(null);
				} else {
					singles.setImageResource(R.drawable.single_small);
				}
				return true;
			}
		});
		this.practice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					practice.setImageResource(R.drawable.practice);
					practiceAction(null);
				} else {
					practice.setImageResource(R.drawable.practice_small);
				}
				return true;
			}
		});
	}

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

}
