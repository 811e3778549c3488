/*
 * Edits the practice-mode settings kept in the private SQLite database "tmaster". onCreate fills
 * the form from table psettings (timer count and a one-letter difficulty) and from myprofile
 * (player name). saveSettingsAction validates the input and writes it back. The seekbar changes
 * the music stream volume at once, apart from saving. The database handle is opened in onCreate,
 * used by saveSettingsAction and closed in onDestroy.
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

public class SettingsPractice extends Activity{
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
		
		am = (AudioManager)getBaseContext().getSystemService(Context.AUDIO_SERVICE);

		setContentView(R.layout.settings_practice);
		initControls();
		// Opened after initControls, so a failure in the volume setup, which initControls catches,
		// does not stop the form from loading.
		db= this.openOrCreateDatabase("tmaster",MODE_PRIVATE, null);
		tcount=(EditText)findViewById(R.id.et_timercount);
		username=(EditText)findViewById(R.id.et_username);
		rb_beginner=(RadioButton)findViewById(R.id.radio0);
		rb_advanced=(RadioButton)findViewById(R.id.radio1);
		rb_expert=(RadioButton)findViewById(R.id.radio2);
		
		// Reads only the first row, and the UPDATEs in saveSettingsAction have no WHERE clause, so
		// the table is treated as holding one settings row. If it is empty, the fields keep their
		// layout defaults.
		Cursor c=db.rawQuery("SELECT tcount,diff FROM psettings;", null);
		if(c.moveToFirst())
		{
			tcount.setText(c.getString(0));
			// Difficulty is stored as "b", "a" or "e" for the three radio buttons. Any other value
			// leaves the radios as the layout set them.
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

	        // The seekbar range matches the device's music stream, so its progress maps directly
	        // to a volume step.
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
	                    // Flag 0 sets the volume without showing the system volume UI.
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
		String timer_count=tcount.getText().toString().trim();
		String player=username.getText().toString().trim();
		// Trimming turns a name made only of spaces into "", so it is rejected here.
		if(player.equals("")||player.equals(" "))
		{
			Toast.makeText(getApplicationContext(), "Enter name for your identity in Fame List.", Toast.LENGTH_SHORT).show();
		}
		else if(timer_count.equals("")||timer_count.equals(" ")||!timer_count.matches("[0-9]{1,9}"))
		{
			Toast.makeText(getApplicationContext(), "Please enter a valid timer count.", Toast.LENGTH_SHORT).show();
		}
	   else if(Integer.parseInt(timer_count)<10)
		{
			Toast.makeText(getApplicationContext(), "Count less than 10 is not permitted.", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Stays "" if no radio is checked, and that empty value is then stored.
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
			
			// The count is stored as the trimmed text entered. Each UPDATE changes every row in
			// its table.
			db.execSQL("UPDATE psettings SET tcount=?;", new Object[]{timer_count});
			db.execSQL("UPDATE psettings SET diff=?;", new Object[]{diff});
			db.execSQL("UPDATE myprofile SET username=?;", new Object[]{player});
			Toast.makeText(getApplicationContext(), "Settings saved.", Toast.LENGTH_SHORT).show();
			// Opens a new Settings tab host and finishes this activity instead of staying on the
			// form.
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
		backAction(null);
	}

	@Override
	protected void onDestroy()
	{
		// Closes the handle opened in onCreate.
		db.close();
		super.onDestroy();
	}
}
