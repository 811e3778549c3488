/*
 * Main menu: on create it opens the local "tmaster" database, creates every table it needs, and
 * seeds one default row in myprofile, psettings and ssettings when that table is empty. It then
 * wires the six menu entries and an exit confirmation dialog. Most entries go through
 * animateActivity, which plays an exit animation before switching screens. The Hall of Fame entry
 * switches at once to FetchHOF. Background music loops while the menu is visible, and the
 * database, click sound and player are released on destroy.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalterix.tm.animation.ActivitySwitcher;

public class Main extends Activity {

	SQLiteDatabase db;
	TextView halloffame, begin, settings, myprofile, help, about;
	MediaPlayer bgm_main, button_click;
	Dialog dialogbox;
	Button yes, no;
	TextView dialog_content;
	/**
	 * Static, so the field is held by the class rather than one menu instance; onCreate assigns it
	 * again each time the menu is created.
	 */
	public static Vibrator vibrate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		// One click sound, created once and replayed by animateActivity; with looping off, each
		// start plays it once.
		button_click = MediaPlayer.create(getApplicationContext(), R.raw.click);

		button_click.setLooping(false);

		// MyProfile opens the same database by this name; MODE_PRIVATE keeps the file to this app.
		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);

		// IF NOT EXISTS lets these statements run on every launch without failing once the tables
		// exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS psettings(tcount int,diff varchar);");
		db.execSQL("CREATE TABLE IF NOT EXISTS ssettings(tcount int,diff varchar);");
		db.execSQL("CREATE TABLE IF NOT EXISTS myprofile(username varchar,password varchar,status varchar,currentpos varchar,avgspeed varchar,lastpracticed varchar,lastplayed varchar,lastspeed varchar,percentage varchar,laststatus varchar,poscmnt varchar);");
		db.execSQL("CREATE TABLE IF NOT EXISTS singles(wpm varchar);");
		db.execSQL("CREATE TABLE IF NOT EXISTS hof(id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar,status varchar,speed float,diff varchar);");

		Cursor c_myprofile = db.rawQuery("SELECT * FROM myprofile;", null);

		// Seeds the profile only when the table has no row, so an existing profile is never
		// overwritten. Its percentage of '0' must stay parseable as a float, because MyProfile
		// parses that column.
		if (!c_myprofile.moveToFirst()) {
			db.execSQL("INSERT INTO myprofile(username,password,status,currentpos,avgspeed,lastpracticed,lastplayed,lastspeed,percentage,laststatus,poscmnt)VALUES('Player','','Default Profile.',' X ',' ? ','Not Practiced.','Not Played.','0.0','0','Not Available.','Position In Fame List: ');");
		}
		c_myprofile.close();

		Cursor p = db.rawQuery("SELECT * FROM psettings;", null);
		if (!p.moveToFirst()) {
			// The quoted '60' goes into an int column, where SQLite's integer affinity stores it
			// as 60; 'b' is the code MyProfile shows as Beginner.
			db.execSQL("INSERT INTO psettings(tcount,diff)VALUES('60','b');");
		}
		p.close();

		Cursor s = db.rawQuery("SELECT * FROM ssettings;", null);
		if (!s.moveToFirst()) {
			db.execSQL("INSERT INTO ssettings(tcount,diff)VALUES('60','b');");
		}
		s.close();

		halloffame = (TextView) findViewById(R.id.tv_hof);
		begin = (TextView) findViewById(R.id.tv_begin);
		settings = (TextView) findViewById(R.id.tv_settings);
		myprofile = (TextView) findViewById(R.id.tv_myprofile);
		help = (TextView) findViewById(R.id.tv_help);
		about = (TextView) findViewById(R.id.tv_about);

		dialogbox = new Dialog(this);
		dialogbox.setContentView(R.layout.dialogbox);
		dialogbox.setTitle("Typing Master");
		// Cancelable, so the back key dismisses the dialog just as No does.
		dialogbox.setCancelable(true);

		yes = (Button) dialogbox.findViewById(R.id.button1);
		no = (Button) dialogbox.findViewById(R.id.button2);
		dialog_content = (TextView) dialogbox.findViewById(R.id.textView1);

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogbox.dismiss();
				// Goes to the home screen rather than finishing: the task moves to the background
				// and this activity stays alive, so the music stops through onPause.
				Intent exit = new Intent(Intent.ACTION_MAIN);
				exit.addCategory(Intent.CATEGORY_HOME);
				exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exit);

			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogbox.dismiss();

			}
		});

		halloffame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches at once, with no vibration, click or exit animation, unlike the other
				// entries.
				startActivity(new Intent(Main.this, FetchHOF.class));
				finish();
			}
		});

		begin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateActivity(new Intent(Main.this, Begin.class));
			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateActivity(new Intent(Main.this, Settings.class));
			}
		});

		myprofile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateActivity(new Intent(Main.this, MyProfile.class));
			}
		});

		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateActivity(new Intent(Main.this, Help.class));
			}
		});

		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				animateActivity(new Intent(Main.this, About.class));
			}
		});

	}

	
	/**
	 * Vibrates and clicks, plays the exit animation, and starts the target only once it finishes;
	 * the no-animation flag stops the system transition from playing on top of it. The menu then
	 * finishes, as each screen's back opens a new one.
	 */
	private void animateActivity(final Intent i)
	{
		// Relies on vibrate and button_click being set in onCreate; 50 is the vibration length in
		// milliseconds.
		vibrate.vibrate(50);
		button_click.start();
		
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivitySwitcher.animationOut(findViewById(R.id.container),
				getWindowManager(), new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {
						Main.this.startActivity(i);
						finish();
					}
				});
	}
	//----------------------- MUSIC FUNCTIONS ---------------------------
	protected void playFromResource(int id) {
		// On the first resume the field is still null; later, onPause has only stopped the old
		// player, so it is released here before a new one replaces it.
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
		// A new player is built on every return to the foreground, so the track restarts from the
		// beginning each time.
		playFromResource(R.raw.main);
		// Animates in the same container view that animateActivity animates out.
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}
	
	@Override
	protected void onPause() {		
		// Stops without releasing; onDestroy releases the player, and the next onResume replaces
		// it.
		bgm_main.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		button_click.release();
		bgm_main.release();
		db.close();
		super.onDestroy();
	}

	
	@Override
	public void onBackPressed() {
		// Back does not leave the menu; it asks through the shared dialog, where Yes goes home and
		// No dismisses.
		dialog_content.setText("Are you sure to Exit ?");
		dialogbox.show();
	}
	
	
}
