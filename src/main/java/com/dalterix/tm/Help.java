/*
 * Shows the help pages in a ViewPager backed by MyPagerAdapter, opening on the first page, and
 * loops the main music while the screen is in the foreground. Back, by button or key, starts a new
 * Main and finishes this one.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalterix.tm.animation.ActivitySwitcher;

public class Help extends Activity{

	MediaPlayer bgm_main;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.help);
	    
	    MyPagerAdapter adapter = new MyPagerAdapter();
	    ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
	    myPager.setAdapter(adapter);
	    myPager.setCurrentItem(0);
	} 
	
	 public void backAction(View v) {
 		startActivity(new Intent(this, Main.class));
 		finish();

 	}
	 @Override
		public void onBackPressed() {
			// Back starts a fresh Main activity and finishes this one.
			backAction(null);
		}
	 
	//----------------------- MUSIC FUNCTIONS ---------------------------
	protected void playFromResource(int id) {
		// A resume after a pause lands here with the stopped player, which is released before a
		// new one replaces it.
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
		playFromResource(R.raw.main);	
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}
	
	@Override
	protected void onPause() {		
		// Stops only; onDestroy releases the player.
		bgm_main.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bgm_main.release();
		super.onDestroy();
	}
	
	
}
