/*
 * Shows a two-tab settings screen and plays looping background music while it is in the
 * foreground. The "Play" tab hosts SettingsSingles and the "Practice" tab hosts SettingsPractice,
 * each started from its own Intent. The music player is created in onResume, stopped in onPause
 * and released in onDestroy, so the last two depend on onResume having run first. Back, either the
 * button or the system key, opens Main and finishes this activity.
 */
package com.dalterix.tm;

import android.app.TabActivity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.dalterix.tm.animation.ActivitySwitcher;

public class Settings extends TabActivity{
	
/**
 * Looping music player shared by the lifecycle methods; it stays null until the first onResume.
 */
MediaPlayer bgm_main; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		TabHost tabHost=getTabHost();
		TabHost.TabSpec sspec=tabHost.newTabSpec("Play");
		// The empty label means each tab shows only its drawable.
		sspec.setIndicator("",getResources().getDrawable(R.drawable.singles_tab));
		Intent sIntent=new Intent(this,SettingsSingles.class);
		sspec.setContent(sIntent);
		TabHost.TabSpec pspec=tabHost.newTabSpec("Practice");
		pspec.setIndicator("",getResources().getDrawable(R.drawable.practice_tab));
		Intent pIntent=new Intent(this,SettingsPractice.class);
		pspec.setContent(pIntent);
		
		tabHost.addTab(sspec);
		tabHost.addTab(pspec);
	}
	
	public void backAction(View v)
	{
		startActivity(new Intent(this,Main.class));
		finish();
	}
	@Override
	public void onBackPressed()
	{
		// Passes null, so backAction must not use its View argument.
		backAction(null);
	}
	
	protected void playFromResource(int resid)
	{
		// Releases any earlier player before making a new one, so repeated resumes leave only one
		// live player.
		if(bgm_main!=null)
		{
			bgm_main.stop();
			bgm_main.release();
		}
		bgm_main = MediaPlayer.create(this, resid);
		bgm_main.setLooping(true);
		bgm_main.start(); 
	}
	@Override
	protected void onResume() {
		playFromResource(R.raw.main);
		// Runs the entry animation on the container view every time the screen comes back to the
		// foreground.
		ActivitySwitcher.animationIn(findViewById(R.id.container),
                getWindowManager());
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
