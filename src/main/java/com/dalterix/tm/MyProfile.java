/*
 * Profile screen: on create it recomputes the average speed from every row in singles, writes it
 * into myprofile, then reads that row back to fill the text views. It also picks a rank picture
 * from the status text and shows one progress mark for each full ten percent. The difficulty code
 * from ssettings is shown as a word. Tapping the name opens Settings, and tapping refresh opens
 * CurrentPosition with the player name when a network is up. Music loops while the screen is
 * visible, and back starts a new Main.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterix.tm.animation.ActivitySwitcher;

public class MyProfile extends Activity 
{

	SQLiteDatabase db;
	/**
	 * Filled by getAverageWPM with the wpm text of each singles row, sized to the row count.
	 */
	String[] wpm;
	TextView currentDiff,username,status,currentpos,avgspeed,lastpracticed,lastplayed,lastspeed,percentage,laststatus,positionfromserver;
	/**
	 * Parsed from the profile's percentage column and read by the progress switch after the cursor
	 * is closed.
	 */
	Float percent;
	/**
	 * Profile user name, passed to CurrentPosition; it stays empty until the profile row is read.
	 */
	String player = "";
	ImageView photo,p10,p20,p30,p40,p50,p60,p70,p80,p90,p100;
	ImageView refresh;
	MediaPlayer bgm_main;
	LinearLayout progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		
		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);	
		
		status = (TextView) findViewById(R.id.tv_status);
		currentpos = (TextView) findViewById(R.id.tv_currentpos);
		positionfromserver = (TextView) findViewById(R.id.textView3);
		
		
		// All ten marks start hidden; the switch further down reveals a leading run of them.
		p10 = (ImageView) findViewById(R.id.imageView2);
		p10.setVisibility(View.INVISIBLE);
		p20 = (ImageView) findViewById(R.id.imageView3);
		p20.setVisibility(View.INVISIBLE);
		p30 = (ImageView) findViewById(R.id.imageView4);
		p30.setVisibility(View.INVISIBLE);
		p40 = (ImageView) findViewById(R.id.imageView5);
		p40.setVisibility(View.INVISIBLE);
		p50 = (ImageView) findViewById(R.id.imageView6);
		p50.setVisibility(View.INVISIBLE);
		p60 = (ImageView) findViewById(R.id.imageView7);
		p60.setVisibility(View.INVISIBLE);
		p70 = (ImageView) findViewById(R.id.imageView8);
		p70.setVisibility(View.INVISIBLE);
		p80 = (ImageView) findViewById(R.id.imageView9);
		p80.setVisibility(View.INVISIBLE);
		p90 = (ImageView) findViewById(R.id.imageView10);
		p90.setVisibility(View.INVISIBLE);
		p100 = (ImageView) findViewById(R.id.imageView11);
		p100.setVisibility(View.INVISIBLE);
				
		refresh = (ImageView) findViewById(R.id.iv_refreshpos);
		
		refresh.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				 // Checked on each tap rather than once, so a network that comes up later is seen.
				 if(isInternetOn()){
					 Intent i = new Intent(MyProfile.this, CurrentPosition.class);
					 // Sent as the PLAYER extra; by the time any tap arrives, onCreate has
					 // finished and set player from myprofile.
					 i.putExtra("PLAYER", player);
					 startActivity(i);					
				}else{
					Toast.makeText(getApplicationContext(), "Couldn't connect to the internet. Position not refreshed.", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		avgspeed = (TextView) findViewById(R.id.tv_avg_speed);
		lastplayed = (TextView) findViewById(R.id.tv_lastplay);
		lastpracticed = (TextView) findViewById(R.id.tv_last_practiced);
		lastspeed = (TextView) findViewById(R.id.tv_last_speed);
		username = (TextView) findViewById(R.id.tv_username);
		username.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Finishes, so this screen is rebuilt, with all its database reads, the next time
				// it is started.
				startActivity(new Intent(MyProfile.this, Settings.class));
				finish();
			}
		});
		
		currentDiff = (TextView) findViewById(R.id.tv_currentDiff);		
		percentage = (TextView) findViewById(R.id.tv_percentage);
		laststatus = (TextView) findViewById(R.id.tv_laststatus);
		
		photo = (ImageView) findViewById(R.id.iv_status);
		progress = (LinearLayout) findViewById(R.id.iv_progress);
		
		// Runs before the SELECT, so the row read back already holds the new average. The value is
		// a double, so it is spliced into the SQL as its decimal form, e.g. 42.0. With no WHERE
		// clause, it sets every profile row.
		db.execSQL("UPDATE myprofile SET avgspeed='"+getAverageWPM()+"';");
		
		Cursor c_myprofile = db.rawQuery("SELECT username,status,currentpos,avgspeed,lastpracticed,lastplayed,lastspeed,percentage,laststatus,poscmnt FROM myprofile;", null);
		
		// Only the first row is read.
		if(c_myprofile.moveToFirst())
		{
			username.setText(c_myprofile.getString(0));
			player = c_myprofile.getString(0);
			status.setText(c_myprofile.getString(1));
			currentpos.setText(c_myprofile.getString(2));
			avgspeed.setText(c_myprofile.getString(3)+" WPM");
			lastpracticed.setText(c_myprofile.getString(4));
			lastplayed.setText(c_myprofile.getString(5));
			lastspeed.setText(c_myprofile.getString(6)+" WPM");
			// Column 7 is text, e.g. '0' from the seeded row, and Float.parseFloat needs it to be
			// a numeric string.
			percent = Float.parseFloat(c_myprofile.getString(7));
			percentage.setText(c_myprofile.getString(7)+" %");
			laststatus.setText(c_myprofile.getString(8));
			positionfromserver.setText(c_myprofile.getString(9));
		}
		c_myprofile.close();
		
		// Matches the exact status text, spelling included. Any other text, such as the seeded
		// 'Default Profile.', leaves the picture set by the layout.
		if(status.getText().toString().equals("Novice"))
		{
			photo.setImageResource(R.drawable.a);
		}
		else if (status.getText().toString().equals("Learner")) 
		{
			photo.setImageResource(R.drawable.b);
		}
		else if (status.getText().toString().equals("Aprentice")) 
		{
			photo.setImageResource(R.drawable.c);
		}
		
		else if (status.getText().toString().equals("Adept")) 
		{
			photo.setImageResource(R.drawable.d);
		}
		else if (status.getText().toString().equals("Professional")) 
		{
			photo.setImageResource(R.drawable.e);
		}
		else if (status.getText().toString().equals("Genius")) 
		{
			photo.setImageResource(R.drawable.f);
		}
		else if (status.getText().toString().equals("Master")) 
		{
			photo.setImageResource(R.drawable.g);
		}
		else if (status.getText().toString().equals("Typing Master")) 
		{
			photo.setImageResource(R.drawable.h);
		}
		
		// Integer division by ten picks how many marks show. For example, 47.5 gives 4.75, cut to
		// 4, so p10 to p40 show; 100 gives 10, so all ten show. Below 10, at 110 or above, or
		// negative, the default case hides them all.
		int perc = (int)(percent / 10);
		
		switch(perc){
		case 1:
			p10.setVisibility(View.VISIBLE);
			break;
		case 2:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			break;
		case 3:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			break;
		case 4:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			break;
		case 5:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			break;
		case 6:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			p60.setVisibility(View.VISIBLE);
			 			
			break;
		case 7:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			p60.setVisibility(View.VISIBLE);
			p70.setVisibility(View.VISIBLE);
			
			break;
		case 8:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			p60.setVisibility(View.VISIBLE);
			p70.setVisibility(View.VISIBLE);
			p80.setVisibility(View.VISIBLE);
			break;
		case 9:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			p60.setVisibility(View.VISIBLE);
			p70.setVisibility(View.VISIBLE);
			p80.setVisibility(View.VISIBLE);
			p90.setVisibility(View.VISIBLE);
			break;
		case 10:
			p10.setVisibility(View.VISIBLE);
			p20.setVisibility(View.VISIBLE);
			p30.setVisibility(View.VISIBLE);
			p40.setVisibility(View.VISIBLE);
			p50.setVisibility(View.VISIBLE);
			p60.setVisibility(View.VISIBLE);
			p70.setVisibility(View.VISIBLE);
			p80.setVisibility(View.VISIBLE);
			p90.setVisibility(View.VISIBLE);
			p100.setVisibility(View.VISIBLE);
			break;	
		
		default:
			p10.setVisibility(View.INVISIBLE);
			p20.setVisibility(View.INVISIBLE);
			p30.setVisibility(View.INVISIBLE);
			p40.setVisibility(View.INVISIBLE);
			p50.setVisibility(View.INVISIBLE);
			p60.setVisibility(View.INVISIBLE);
			p70.setVisibility(View.INVISIBLE);
			p80.setVisibility(View.INVISIBLE);
			p90.setVisibility(View.INVISIBLE);
			p100.setVisibility(View.INVISIBLE);
		}
		
		
		Cursor c_ssettings = db.rawQuery("SELECT diff FROM ssettings;", null);
		
		if(c_ssettings.moveToFirst())
		{
			// 'Unknown' is shown for any code other than b, a or e; with no ssettings row, the
			// field keeps its layout text.
			String diff = "Unknown";
			if(c_ssettings.getString(0).equals("b"))
			{
				diff = "Beginner";
			}
			else if(c_ssettings.getString(0).equals("a"))
			{
				diff = "Advanced";
			}
			else if(c_ssettings.getString(0).equals("e"))
			{
				diff = "Expert";
			}
			currentDiff.setText(diff);
		}
		c_ssettings.close();
		
	}
	
	/**
	 * Averages the wpm text of every singles row and returns it cut to a whole number, as a
	 * double. For example, 30, 45 and 50 sum to 125, average 41.67 and return 41.0. With no rows,
	 * 0.0 divided by 0 is NaN, which the int cast turns into 0, so 0.0 is returned.
	 */
	public double getAverageWPM()
	{
		double sum = 0;
		int i = 0;
		Cursor c_singles = db.rawQuery("SELECT wpm FROM singles;", null);		
		int count = c_singles.getCount();
		wpm = new String[count];
		
		if(c_singles.moveToFirst())
		{
			do 
			{
				wpm[i] = c_singles.getString(0);
				// Each wpm must parse as a double; the raw text is also kept in wpm[i].
				sum=sum+Double.parseDouble(wpm[i]);
				i++;
			} while (c_singles.moveToNext());
		}
		c_singles.close();
		
		double average = sum/count;
				
		return (int)average;
	}

	public void backAction(View v) 
	{
		startActivity(new Intent(this, Main.class));
		finish();
	}
	 @Override
		public void onBackPressed() {
			backAction(null);
		}
	 
	 /**
	  * A connected or connecting state on the mobile or the wifi network counts as online.
	  */
	 public final boolean isInternetOn() {

			// get Connectivity Manager object to check connection
			ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for network connections; a device without one of the radios has no info for it
			NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// && binds tighter than ||, so each null check guards only its own network's state
			// tests; either network connected or connecting is enough.
			if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
					|| mobile.getState() == NetworkInfo.State.CONNECTING)
					|| wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
					|| wifi.getState() == NetworkInfo.State.CONNECTED)) {

				return true;

			} else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
					|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

				return false;
			}

			return false;
		}
	 
	//----------------------- MUSIC FUNCTIONS ---------------------------
	 protected void playFromResource(int id) {
		// Releases a player that onPause left stopped, before a new one replaces it.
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
		// Stopped, not released; onDestroy releases it along with the database.
		bgm_main.stop();
		super.onPause();
		}

	@Override
	protected void onDestroy() {
		bgm_main.release();
		db.close();
		super.onDestroy();
	}

}
