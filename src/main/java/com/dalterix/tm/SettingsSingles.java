/*
 * Edits the timed-play settings kept in the private SQLite database "tmaster". onCreate loads the
 * timer count and the one-letter difficulty from table ssettings and the player name from
 * myprofile. The timer field is made read-only, and tapping it only shows a toast.
 * saveSettingsAction checks the name and count, then writes the difficulty, the unchanged count
 * and the name back. The seekbar sets the music stream volume at once. The database is opened in
 * onCreate and closed in onDestroy.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

public class SettingsSingles extends Activity{
	EditText tcount,username;
	RadioButton rb_beginner,rb_advanced,rb_expert;
	// audio manager object
	private AudioManager am = null;

	
	// seekbar for displaying and controlling volume
	private SeekBar volumeSeekbar = null;
	
	SQLiteDatabase db;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sets the activity content from its XML layout file
		 
		 
		
		setContentView(R.layout.settings_singles);
		initControls();
		db= this.openOrCreateDatabase("tmaster",MODE_PRIVATE, null);
		tcount=(EditText)findViewById(R.id.et_timercount);
		username=(EditText)findViewById(R.id.et_username);
		rb_beginner=(RadioButton)findViewById(R.id.radio0);
		rb_advanced=(RadioButton)findViewById(R.id.radio1);
		rb_expert=(RadioButton)findViewById(R.id.radio2);
		// With setFocusable(false) below, the keyboard cannot edit the count, so its value is
		// whatever was loaded from ssettings.
		tcount.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "This time is fixed.", Toast.LENGTH_SHORT).show();
			}
			
		});
		tcount.setFocusable(false);
		
		// Reads only the first row, and saveSettingsAction updates every row, so a single settings
		// row is assumed. With no row, the fields keep their layout defaults.
		Cursor c=db.rawQuery("SELECT tcount,diff FROM ssettings;", null);
		if(c.moveToFirst())
		{
			tcount.setText(c.getString(0));
			// Maps the stored letter "b", "a" or "e" to the matching radio button. Other values
			// leave the radios unchanged.
			if(c.getString(1).equals("b"))
				rb_beginner.setChecked(true);
			else if(c.getString(1).equals("a"))
				rb_advanced.setChecked(true);
			else if(c.getString(1).equals("e"))
				rb_expert.setChecked(true);				
		}
		c.close();
		
		Cursor d=db.rawQuery("SELECT username FROM myprofile;", null);
		if(d.moveToFirst())
		{
			username.setText(d.getString(0));
		}
		d.close();
	}
	
	private void initControls()
	{
	    try
	    {
	        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	        volumeSeekbar = (SeekBar)findViewById(R.id.sb_volume);

	        // The seekbar range matches the music stream's maximum, so progress equals the volume
	        // step.
	        volumeSeekbar.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	        volumeSeekbar.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

	        volumeSeekbar.setOnSeekBarChangeListener(
	            new SeekBar.OnSeekBarChangeListener() {			


	                @Override
	                public void onStopTrackingTouch(SeekBar arg0) {

	                }


	                @Override
	                public void onStartTrackingTouch(SeekBar arg0) {

	                }


	                @Override
	                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
	                    // Flag 0 changes the volume without showing the system volume panel.
	                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	                }

	            });
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	public void saveSettingsAction(View v)
	{
		// Not trimmed and not checked against a digit pattern; the field is read-only, so it holds
		// the loaded text.
		String timer_count=tcount.getText().toString();
		String player=username.getText().toString().trim();
		// The name is trimmed, so an all-space name becomes "" and is rejected.
		if(player.equals("")||player.equals(" "))
		{
			Toast.makeText(getApplicationContext(), "Enter name for your identity in Fame List.", Toast.LENGTH_SHORT).show();
		}
		else if(timer_count.equals("")||timer_count.equals(" "))
		{
			Toast.makeText(getApplicationContext(), "Please enter a valid timer count.", Toast.LENGTH_SHORT).show();
		}
		else if(Integer.parseInt(timer_count)<60)
		{
			Toast.makeText(getApplicationContext(), "Count less than a minute is not permitted.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Stays "" when no radio is checked, and that value is written as the difficulty.
			String diff="";
			
			if(rb_beginner.isChecked())
			{
				diff="b";
			}
			else if(rb_advanced.isChecked())
			{
				diff="a";
			}
			else if(rb_expert.isChecked())
			{
				diff="e";
			}
			
			// Writes the count back as the same text. Each UPDATE lacks a WHERE clause and changes
			// every row.
			db.execSQL("UPDATE ssettings SET tcount=?;", new Object[]{timer_count});
			db.execSQL("UPDATE ssettings SET diff=?;", new Object[]{diff});
			db.execSQL("UPDATE myprofile SET username=?;", new Object[]{player});
			Toast.makeText(getApplicationContext(), "Settings saved.", Toast.LENGTH_SHORT).show();
			// Starts a new Settings tab host, then finishes this activity.
			startActivity(new Intent(this,Settings.class));
			finish();
		}
		
	}
	
	public void backAction(View v)
	{
		startActivity(new Intent(this,Main.class));
		finish();
	}
	@Override
	public void onBackPressed()
	{
		// Passes null, which backAction ignores.
		backAction(null);
	}

	@Override
	protected void onDestroy()
	{
		// Closes the database opened in onCreate.
		db.close();
		super.onDestroy();
	}
}
