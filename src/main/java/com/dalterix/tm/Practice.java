/*
 * Runs a timed typing drill on one Android screen: it reads a time limit in seconds and a
 * difficulty letter from the psettings table, shows a random word or phrase from the list for that
 * letter, and counts how many typed entries match. Tapping start_play builds the pausable
 * countdown once and resumes it; each one-second tick plays a short sound, updates the clock and,
 * once the typed text is at least as long as the target, scores it through checkWord, which then
 * draws the next target. When time runs out the dialog shows score, words per minute and a rating,
 * and writes the time and rating to myprofile. The dialog and its two buttons are shared by the
 * time-over and back-press flows, each of which rebinds the button listeners before use, and the
 * lifecycle methods pause and resume the countdown and the looping background music.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalterix.tm.animation.ActivitySwitcher;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class Practice extends Activity
{
	/**
	 * Countdown built lazily by initTimer on the first start_play tap; it stays null until then,
	 * so code that touches it is guarded by isCounting or a null check.
	 */
	CountDownTimerWithPause timer;
	/**
	 * Set true only on a countdown tick and false at finish or stop, so between the start tap and
	 * the first tick it is still false and a back press leaves without asking.
	 */
	boolean isCounting = false;
	/**
	 * Time limit in seconds from psettings; used both to build the countdown (tcount*1000 ms) and
	 * as the divisor for words per minute. It stays 0 if the table has no row.
	 */
	int tcount;
	/**
	 * Keys are soundID; values are the load ids that SoundPool.load returned.
	 */
	SparseIntArray soundPoolMap;
	int soundID = 1;
	/**
	 * Stream id from the most recent play call, so stopMusic stops only that last stream.
	 */
	int streamID;
	SoundPool soundPool;
	/**
	 * Count of entries scored so far, raised once per checkWord call; it is the divisor for the
	 * accuracy percentage.
	 */
	int generated_word_count=0;
	/**
	 * Current target text; it starts empty and is replaced by each generateRandomText call for a
	 * known difficulty.
	 */
	String random_text;
	/**
	 * Snapshot of the field taken on a tick before the field is cleared; checkWord compares this
	 * field, not the live text.
	 */
	String typed_word;
	TextView text_random;
	TextView text_generated,type_correct,type_wrong,show_timer,dialog_content;
	/**
	 * score counts exact matches; wrong is recomputed from the two counters rather than counted
	 * up.
	 */
	int score=0,wrong=0;
	Button timer_stop, text_refresh ;
	/**
	 * Difficulty letter from psettings: "b", "a" or "e" picks one of the three lists in
	 * generateRandomText.
	 */
	String diff;
	LinearLayout lo_randomtext;
	boolean flag = false;
	/**
	 * One dialog reused for the wind-up question and the time-over result; yes and no are its two
	 * buttons, rebound by whichever flow shows it.
	 */
	Dialog dialogbox;
	Button yes,no;
	SQLiteDatabase db;
	InputMethodManager inputMethodManager;
	 ImageView hand;
	 ImageView start_play;
	 /**
	  * Length of random_text, kept in step with it; a tick submits the typed text once it is at
	  * least this long.
	  */
	 int sizeOfRandomString ;
	 EditText type_here;	 
	 /**
	  * Looping background player; playFromResource replaces it, onPause stops it and onDestroy
	  * releases it.
	  */
	 MediaPlayer bgm_main;

	 
	/**
	 * Reads settings, finds the views, prepares the sound and dialog, shows the first target and
	 * wires the buttons; the countdown itself is not built here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice);
	
		/* defining global settings */
		inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		random_text="";
		// The database handle is kept for the whole activity; onFinish writes through it and
		// onDestroy closes it.
		db = openOrCreateDatabase("tmaster", MODE_PRIVATE,null);
		// Only the first row is read; with no row tcount stays 0 and diff stays null.
		Cursor c = db.rawQuery("SELECT tcount,diff FROM psettings;",null);
		// Up to 4 simultaneous streams on the music stream, the same stream whose volume playMusic
		// reads.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new SparseIntArray();
		// The load id is stored under key soundID, but playMusic() passes soundID itself to the
		// pool; stopMusic() stops the stream that play() returned.
		soundPoolMap.put(soundID, soundPool.load(this,R.raw.timer_normal, 1));
		
		if(c.moveToFirst())
		{
			tcount=c.getInt(0);
			diff = c.getString(1);
		}
		
		c.close();
		text_random = (TextView) findViewById(R.id.random_text);
		text_generated = (TextView) findViewById(R.id.textView5);
		type_correct = (TextView) findViewById(R.id.textView6);
		type_wrong = (TextView) findViewById(R.id.textView7);
		type_here = (EditText) findViewById(R.id.type_here);
		
		// Turning off suggestions keeps the keyboard from altering what is typed, since scoring
		// compares the raw field text by length and exact equality.
		type_here.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		
		lo_randomtext = (LinearLayout) findViewById(R.id.df);
		hand = (ImageView) findViewById(R.id.imageView2);
		// The pointing hand stays hidden until start_play is tapped.
		hand.setVisibility(View.INVISIBLE);
		start_play = (ImageView) findViewById(R.id.start_play);
		
		type_here.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Until start_play enables touch focus, a tap on the field only shows a hint.
				if(type_here.isFocusableInTouchMode()==false)
					Toast.makeText(getApplicationContext(), "Start the Timer first..." ,Toast.LENGTH_SHORT).show();
			}
		});
		
		timer_stop = (Button) findViewById(R.id.stop_timer);
		timer_stop.setVisibility(View.INVISIBLE);
		text_refresh = (Button) findViewById(R.id.reset_text);
		show_timer = (TextView) findViewById(R.id.timer);
		
		// Shows the full limit before the countdown starts, e.g. "60" for a 60-second setting.
		show_timer.setText(""+tcount);
		
		Toast.makeText(getApplicationContext(), "Timer Ready !" ,Toast.LENGTH_SHORT).show();

		// Built once here; onFinish and backAction fill in its text and button listeners just
		// before showing it.
		dialogbox=new Dialog(this);
		dialogbox.setContentView(R.layout.dialogbox);
		dialogbox.setTitle("Typing Master");
		dialogbox.setCancelable(true);
		yes=(Button)dialogbox.findViewById(R.id.button1);
		no=(Button)dialogbox.findViewById(R.id.button2);
		dialog_content = (TextView) dialogbox.findViewById(R.id.textView1);
		
		// A first target is shown at once, before the timer starts, so the player can read it.
		generateRandomText();
		
		text_refresh.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Draws a new target without scoring the current one, so the counters are
				// unaffected.
				generateRandomText();
				
			}
		});
		
		timer_stop.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// toggleSoftInputFromWindow flips the keyboard state, hiding it here if start_play
				// had shown it.
				inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				// The cancel only runs once a tick has set isCounting.
				if(isCounting)
					timer.cancel();
				isCounting=false;
				type_here.setText("");
				// Stopping restarts the screen: a fresh Practice instance begins with zeroed
				// counters and a new target, and this one is finished.
				startActivity(new Intent(Practice.this, Practice.class));
				finish();
			}
		});
		
		// Starts a run: shows the animated hand and the stop button, hides itself, gives the field
		// focus and the keyboard, then builds the timer if needed and resumes it.
		start_play.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				hand.setVisibility(View.VISIBLE);
				hand.startAnimation(inFromLeftAnimation());
				Toast.makeText(getApplicationContext(), "Type Now !" ,Toast.LENGTH_SHORT).show();
				timer_stop.setVisibility(View.VISIBLE);
				start_play.setVisibility(View.INVISIBLE);
				type_here.setFocusable(true);
				type_here.setFocusableInTouchMode(true);
				type_here.requestFocus();			
				inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				// The timer is built only once per activity instance; start_play hides itself, so
				// later resumes come from onResume or the wind-up dialog.
				if(timer==null)
					initTimer();
				timer.resume();

			}
		});
	}
	
	/**
	 * Plays the loaded tick sound at the user's current music volume as a 0..1 ratio on both
	 * channels; e.g. volume 7 of max 15 gives about 0.467 left and right. It is called on every
	 * countdown tick.
	 */
	public void playMusic()
	{
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				float leftVolume = curVolume / maxVolume;
				float rightVolume = curVolume / maxVolume;
				int priority = 1;
				int loop = 0;//no loop
				float normal_playback_rate = 1f;
				
				streamID = soundPool.play(soundID, leftVolume, rightVolume, priority, loop,normal_playback_rate);
	}
	
	
	/**
	 * Stops the last tick sound; onFinish calls it so a sound still playing at the end is cut off.
	 */
	public void stopMusic()
	{
		soundPool.stop(streamID);
	}
	
	
	/**
	 * Creates the pausable countdown of tcount seconds with one-second ticks; the anonymous
	 * subclass holds all per-tick scoring and the end-of-run report.
	 */
	private void initTimer()
	{
			/* timer object */
			timer = new CountDownTimerWithPause(tcount*1000, 1000, false)
			{
				
			@Override
			public void onTick(long millisUntilFinished)
			{
					// Set on every tick, so the flag turns true on the first tick after a resume.
					isCounting = true;
					playMusic();
					// Integer division floors the remaining time, e.g. 9,400 ms shows "9".
					show_timer.setText(""+millisUntilFinished/1000);
					// Only the tick that shows exactly 10 buzzes, stops the background music and
					// turns the target panel black; every other tick paints it red, so the black
					// lasts about one second.
					if(millisUntilFinished/1000==10)
					{
						/* changes made to warn end time */
						Main.vibrate.vibrate(50);
						bgm_main.stop();
						Toast.makeText(getApplicationContext(), "10 Seconds Remaining..." ,Toast.LENGTH_SHORT).show();
						lo_randomtext.setBackgroundColor(Color.BLACK);
						
					}
					else
					{
						lo_randomtext.setBackgroundColor(Color.RED);
					}
					// The text is captured before the field is cleared, so checkWord still sees
					// what was typed.
					typed_word=type_here.getText().toString();
					// Submission is by length, not by an enter key: an entry is scored on the
					// first tick after it reaches the target's length, so at most one entry per
					// second. E.g. for target "carrot" (6), "carot" waits, while "carrott" is
					// scored and counts as wrong.
					if (typed_word.length() >= sizeOfRandomString)
					{
						type_here.setText("");
						 checkWord();
						 // The hand guide is dropped after the first scored entry.
						 hand.setVisibility(View.INVISIBLE);
						 hand.clearAnimation();
					}
			}
			
			
			// Ends a run: toggles the keyboard, stops the tick sound, restarts the background
			// music, locks the field, then fills and shows the result dialog.
			@Override
			public void onFinish()
			{
				isCounting = false;
				inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				stopMusic();
				playFromResource(R.raw.main);
				lo_randomtext.setBackgroundColor(Color.TRANSPARENT);

				type_here.setText("");
				// Clearing focusability stops further typing; the result dialog offers the ways
				// forward.
				type_here.setFocusable(false);
				show_timer.setText("0");
				dialogbox.setTitle("Time Over !");
				dialogbox.show();
				yes.setText("Try Again");
				// Try Again restarts this screen as a new instance, so the counter resets here
				// matter only until this one finishes.
				yes.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						dialogbox.dismiss();
						score=0;
						generated_word_count=0;
						startActivity(new Intent(Practice.this,Practice.class));
						finish();

					}
				});
				no.setText("Quit");
				// Quit goes to the Main screen, whereas backAction goes to Begin.
				no.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						dialogbox.dismiss();
						startActivity(new Intent(Practice.this,Main.class));
						finish();
						
					}
					
				});
				Toast.makeText(getApplicationContext(), "Time Over !" ,Toast.LENGTH_SHORT).show();
				// With no scored entries only a message is shown; the accuracy would be 0 over 0,
				// and nothing is stored in myprofile.
				if(generated_word_count==0)
				{
					dialog_content.setText( "   Oops! You didn't tried for a word.   " );
				}
				else
				{
					// Words per minute is correct entries per second times 60; e.g. 12 correct in
					// a 60-second run gives 12.0.
					double wpm = ((double)score/tcount)*60;
					// Accuracy against all scored entries, e.g. 12 of 15 gives 80.0.
					double perc=(score/(float)generated_word_count)*100;
					// fixed symbols so the formatted text can always be parsed back
					DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)); 
					// Rounds the percentage to two decimals by formatting and parsing back, e.g.
					// 66.6666 becomes "66.67" and then 66.67.
					float score_percentage = Float.parseFloat(df.format(perc));
					Log.d("SCORE: ",""+score);
					Log.d("COUNT: ",""+tcount);
					Log.d("WPM: ",""+wpm);
					Log.d("PERC: ",""+score_percentage);
	
					String status = "Not Available";
					
					// Rating bands by words per minute, each upper bound inclusive: up to 6 is
					// Poor, then steps of 2 up to 20, and anything above 18 reads Outstanding.
					// E.g. 12.0 falls in the "<= 12" band and reads "Satisfactory (80.0 %)".
					if(wpm<=6)
						status = "Poor ("+score_percentage+" %)";
					else if(wpm<=8)
						status = "Need Improvement ("+score_percentage+" %)";
					else if(wpm<=10)
						status = "Average ("+score_percentage+" %)";
					else if(wpm<=12)
						status = "Satisfactory ("+score_percentage+" %)";
					else if(wpm<=14)
						status = "Good ("+score_percentage+" %)";
					else if(wpm<=16)
						status = "Very Good ("+score_percentage+" %)";
					else if(wpm<=18)
						status = "Excellent ("+score_percentage+" %)";
					else if(wpm<=20)
						status = "Outstanding ("+score_percentage+" %)";
					else if(wpm>20)
						status = "Outstanding ("+score_percentage+" %)";
									
					// wpm is shown unrounded, so 7 correct in 45 seconds prints a long decimal
					// near 9.33.
					dialog_content.setText( " Your Score: " + score +" / "+generated_word_count+" \n\nSpeed: "+wpm+" WPM\n\nStatus: "+status);
					// Neither update has a WHERE clause, so each sets the column on every
					// myprofile row; the time is formatted in the device's default locale and
					// style.
					db.execSQL("UPDATE myprofile SET lastpracticed=?;", new Object[]{DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime())});
					db.execSQL("UPDATE myprofile SET laststatus=?;", new Object[]{status});
							
			}}
			};
			timer.create();
	}
	
	/**
	 * Picks a target from the list for diff, sets random_text, its length and the on-screen text,
	 * and returns it. A diff other than "b", "a" or "e" changes nothing and returns the previous
	 * target.
	 */
	public String generateRandomText()
	{
		Random random = new Random();
		// nextDouble is in [0,1), so x is 0..99 after truncation and randomno is 1..100, about
		// equally likely; e.g. 0.537 gives x 53 and randomno 54.
		long x = (long) (100 * random.nextDouble());
		int randomno = (int)(1+x);
		Log.d("randomno: ",""+randomno);
		
		// The three branches differ only in their lists: "b" holds single words, "a" mostly short
		// phrases, and "e" longer phrases, many with capitals, digits or punctuation.
		if(diff.equals("b"))
		{
				switch(randomno)
				{
					// normal level-1 words
					case 1: random_text = "adventure"; break;
					case 2: random_text = "blackboard"; break;
					case 3: random_text = "carrot"; break;
					case 4: random_text = "dangerous"; break;
					case 5: random_text = "education"; break;
									
					case 6: random_text = "friend"; break;
					case 7: random_text = "graphics"; break;
					case 8: random_text = "helicopter"; break;
					case 9: random_text = "icecream"; break;
					case 10: random_text = "joke"; break;
					
					// normal level-2 words
					case 11: random_text = "keychain"; break;
					case 12: random_text = "leaf"; break;
					case 13: random_text = "moonlight"; break;
					case 14: random_text = "number"; break;
					case 15: random_text = "octopus"; break;
					case 16: random_text = "poison"; break;
					case 17: random_text = "queen"; break;
					case 18: random_text = "rabbit"; break;
					case 19: random_text = "search"; break;
					case 20: random_text = "telephone"; break;
								
					// normal level-3 words		
					case 21: random_text = "umbrella"; break;
					case 22: random_text = "violet"; break;
					case 23: random_text = "welcome"; break;
					case 24: random_text = "xray"; break;
					case 25: random_text = "yellow"; break;
					case 26: random_text = "zipcode"; break;
					case 27: random_text = "currency"; break;
					case 28: random_text = "independance"; break;
					case 29: random_text = "waterfall"; break;
					case 30: random_text = "watch"; break;
					
					// normal level-4 words
					case 31: random_text = "scenery"; break;
					case 32: random_text = "opensource"; break;
					case 33: random_text = "random"; break;
					case 34: random_text = "jailbreak"; break;
					case 35: random_text = "workship"; break;
					case 36: random_text = "respect"; break;
					case 37: random_text = "bacteria"; break;
					case 38: random_text = "fresh"; break;
					case 39: random_text = "monument"; break;
					case 40: random_text = "hesitate"; break;
					
					// normal level-5 words
					case 41: random_text = "surprise"; break;
					case 42: random_text = "keywords"; break;
					case 43: random_text = "summer"; break;
					case 44: random_text = "flower"; break;
					case 45: random_text = "science"; break;
					case 46: random_text = "simple"; break;
					case 47: random_text = "beginner"; break;
					case 48: random_text = "channels"; break;
					case 49: random_text = "doctorate"; break;
					case 50: random_text = "tracksuit"; break;
					
					// normal level-6 words
					case 51: random_text = "grammer"; break;
					case 52: random_text = "technology"; break;
					case 53: random_text = "underground"; break;
					case 54: random_text = "overfocus"; break;
					case 55: random_text = "typingmaster"; break;
					case 56: random_text = "motorbike"; break;
					case 57: random_text = "chasing"; break;
					case 58: random_text = "authority"; break;
					case 59: random_text = "playing"; break;
					case 60: random_text = "creativity"; break;
									
					// normal level-7 words		
					case 61: random_text = "finalise"; break;
					case 62: random_text = "opportunities"; break;
					case 63: random_text = "smartphones"; break;
					case 64: random_text = "diagram"; break;
					case 65: random_text = "stairway"; break;
					case 66: random_text = "downclock"; break;
					case 67: random_text = "generation"; break;
					case 68: random_text = "handsome"; break;
					case 69: random_text = "character"; break;
					case 70: random_text = "behaviour"; break;
					
					// normal level-8 words
					case 71: random_text = "carefully"; break;
					case 72: random_text = "western"; break;
					case 73: random_text = "beautiful"; break;
					case 74: random_text = "death"; break;
					case 75: random_text = "match"; break;
					case 76: random_text = "party"; break;
					case 77: random_text = "touch"; break;
					case 78: random_text = "cheers"; break;
					case 79: random_text = "everything"; break;
					case 80: random_text = "pocket"; break;
					
					// normal level-9 words
					case 81: random_text = "individual"; break;
					case 82: random_text = "master"; break;
					case 83: random_text = "civilisation"; break;
					case 84: random_text = "addicted"; break;
					case 85: random_text = "windows"; break;
					case 86: random_text = "leader"; break;
					case 87: random_text = "speed"; break;
					case 88: random_text = "incomplete"; break;
					case 89: random_text = "speciality"; break;
					case 90: random_text = "resistance"; break;
								
					// normal level-10 words		
					case 91: random_text = "young"; break;
					case 92: random_text = "important"; break;
					case 93: random_text = "question"; break;
					case 94: random_text = "sophisticated"; break;
					case 95: random_text = "zonal"; break;
					case 96: random_text = "bloodmoney"; break;
					case 97: random_text = "unitedstates"; break;
					case 98: random_text = "percentage"; break;
					case 99: random_text = "complicated"; break;
					case 100: random_text = "favourable"; break;
					default: random_text="default"; break;
		
				}
				
				// The length sets when a tick submits; e.g. "helicopter" is checked once 10
				// characters are typed.
				sizeOfRandomString = random_text.length();
				text_random.setText(random_text);
		}
		else if(diff.equals("a"))
		{
				switch(randomno)
				{
					// advance level-1 words
					case 1: random_text = "something is"; break;
					case 2: random_text = "interesting for"; break;
					case 3: random_text = "a new"; break;
					case 4: random_text = "typing and"; break;
					case 5: random_text = "its easy"; break;
									
					case 6: random_text = "for finding"; break;
					case 7: random_text = "the added"; break;
					case 8: random_text = "is nothing"; break;
					case 9: random_text = "is called"; break;
					case 10: random_text = "for entering"; break;
					
					// advance level-2 words
					case 11: random_text = "and finally"; break;
					case 12: random_text = "a technology"; break;
					case 13: random_text = "why we"; break;
					case 14: random_text = "got like"; break;
					case 15: random_text = "the latest"; break;
					case 16: random_text = "game which"; break;
					case 17: random_text = "for anything"; break;
					case 18: random_text = "as always"; break;
					case 19: random_text = "be a winner"; break;
					case 20: random_text = "plan accordingly"; break;
								
					// advance level-3 words		
					case 21: random_text = "leads a super"; break;
					case 22: random_text = "apple and"; break;
					case 23: random_text = "a butterfly"; break;
					case 24: random_text = "cat will"; break;
					case 25: random_text = "the duck"; break;
					case 26: random_text = "hate spiders"; break;
					case 27: random_text = "fish got"; break;
					case 28: random_text = "yes really"; break;
					case 29: random_text = "like a hut"; break;
					case 30: random_text = "independance"; break;
					
					// advance level-4 words
					case 31: random_text = "jar full of"; break;
					case 32: random_text = "key and"; break;
					case 33: random_text = "leaf is green"; break;
					case 34: random_text = "moon is white"; break;
					case 35: random_text = "random numbers"; break;
					case 36: random_text = "will occupy"; break;
					case 37: random_text = "turn page"; break;
					case 38: random_text = "such a queen"; break;
					case 39: random_text = "rabbit is really"; break;
					case 40: random_text = "think sun is"; break;
					
					// advance level-5 words
					case 41: random_text = "telephone ringing"; break;
					case 42: random_text = "pick up umbrella"; break;
					case 43: random_text = "its raining"; break;
					case 44: random_text = "what about"; break;
					case 45: random_text = "great science"; break;
					case 46: random_text = "xray cleared"; break;
					case 47: random_text = "atlast yell"; break;
					case 48: random_text = "zip is tough"; break;
					case 49: random_text = "for timepass"; break;
					case 50: random_text = "phone worked"; break;
					
					// advance level-6 words
					case 51: random_text = "as keyboard"; break;
					case 52: random_text = "chain lost"; break;
					// The trailing space counts: the length is 10, so the typed text must include
					// it to match.
					case 53: random_text = "last week "; break;
					case 54: random_text = "may another example"; break;
					case 55: random_text = "its completed"; break;
					case 56: random_text = "I think"; break;
					case 57: random_text = "look for beginner"; break;
					case 58: random_text = "are you expert"; break;
					case 59: random_text = "for playing"; break;
					case 60: random_text = "need more practice"; break;
									
					// advance level-7 words		
					case 61: random_text = "and i found"; break;
					case 62: random_text = "a ladder"; break;
					case 63: random_text = "searching over"; break;
					case 64: random_text = "for heaven"; break;
					case 65: random_text = "stairway is"; break;
					case 66: random_text = "must watch"; break;
					case 67: random_text = "young generation"; break;
					case 68: random_text = "smart people"; break;
					case 69: random_text = "good character"; break;
					case 70: random_text = "and behaviour"; break;
					
					// advance level-8 words
					case 71: random_text = "drive carefully"; break;
					case 72: random_text = "or catch"; break;
					case 73: random_text = "a beautiful"; break;
					case 74: random_text = "king and"; break;
					case 75: random_text = "will match"; break;
					case 76: random_text = "ruins party"; break;
					case 77: random_text = "touch and type"; break;
					case 78: random_text = "cheers for"; break;
					case 79: random_text = "are everything"; break;
					case 80: random_text = "open pocket"; break;
					
					// advance level-9 words
					case 81: random_text = "its individual"; break;
					case 82: random_text = "are master"; break;
					case 83: random_text = "western civilisation"; break;
					case 84: random_text = "got addicted"; break;
					case 85: random_text = "windows or sure"; break;
					case 86: random_text = "follow the leader"; break;
					case 87: random_text = "speed up anyway"; break;
					case 88: random_text = "good to see"; break;
					case 89: random_text = "sure its special"; break;
					case 90: random_text = "without you"; break;
								
					// advance level-10 words		
					case 91: random_text = "river and its"; break;
					case 92: random_text = "important notice"; break;
					case 93: random_text = "next question"; break;
					case 94: random_text = "picture clear"; break;
					case 95: random_text = "really kind"; break;
					case 96: random_text = "get together"; break;
					case 97: random_text = "was good"; break;
					case 98: random_text = "because of"; break;
					case 99: random_text = "complicated"; break;
					case 100: random_text = "small but"; break;
					
					default: random_text="default word"; break;
		
				}
				
				sizeOfRandomString = random_text.length();
				text_random.setText(random_text);
		}
		else if(diff.equals("e"))
		{
				switch(randomno)
				{
					// expert level-1 words
					case 1: random_text = "out of 3,"; break;
					case 2: random_text = "well-suited"; break;
					case 3: random_text = "financial year 2013"; break;
					case 4: random_text = "growing up so"; break;
					case 5: random_text = "were surprisingly"; break;
									
					case 6: random_text = "10.32 updated"; break;
					case 7: random_text = "She was upset"; break;
					case 8: random_text = "ex-minister's parents"; break;
					case 9: random_text = "for the US"; break;
					case 10: random_text = "The benefits of exercise"; break;
					
					// expert level-2 words
					case 11: random_text = "got answer as 23.3"; break;
					case 12: random_text = "set priorities"; break;
					case 13: random_text = "your negative dialogue"; break;
					case 14: random_text = "Develop sense of humor."; break;
					case 15: random_text = "relaxation techniques"; break;
					case 16: random_text = "for a 1000 times"; break;
					case 17: random_text = "because it enables you"; break;
					case 18: random_text = "found no other way"; break;
					case 19: random_text = "Learning about nutrition"; break;
					case 20: random_text = "cultivate positive attitude"; break;
								
					// expert level-3 words		
					case 21: random_text = "it's quite messy."; break;
					case 22: random_text = "yes my neighbour"; break;
					case 23: random_text = "hand with my homework"; break;
					case 24: random_text = "was a surprise party"; break;
					case 25: random_text = "likes to go for a long"; break;
					case 26: random_text = "experts are here"; break;
					case 27: random_text = "the cake from scratch"; break;
					case 28: random_text = "Having difficulty for"; break;
					case 29: random_text = "like a hut"; break;
					case 30: random_text = "but the thought slipped"; break;
					
					// expert level-4 words
					case 31: random_text = "from my mind"; break;
					case 32: random_text = "with new application"; break;
					case 33: random_text = "and hope its fine"; break;
					case 34: random_text = "No way of doing"; break;
					case 35: random_text = "such a pattern?"; break;
					case 36: random_text = "that's actually"; break;
					case 37: random_text = "costs 6$"; break;
					case 38: random_text = "but advertisements"; break;
					case 39: random_text = "can you figure out"; break;
					case 40: random_text = "booked a five-star hotel"; break;
					
					// expert level-5 words
					case 41: random_text = "with number 23392"; break;
					case 42: random_text = "and now its getting"; break;
					case 43: random_text = "easy for a 4 billion"; break;
					case 44: random_text = "this restaurant is"; break;
					case 45: random_text = "superb."; break;
					case 46: random_text = "think 232 is correct"; break;
					case 47: random_text = "not really tough"; break;
					case 48: random_text = "Who is our employee"; break;
					case 49: random_text = "brilliant and cunning"; break;
					case 50: random_text = "coach told me that if"; break;
					
					// expert level-6 words
					case 51: random_text = "participated in the Olympics"; break;
					case 52: random_text = "not a meaningful"; break;
					case 53: random_text = "sentence are correct"; break;
					case 54: random_text = "may another example"; break;
					case 55: random_text = "may the Governments"; break;
					case 56: random_text = "avoid talking to strangers"; break;
					case 57: random_text = "his ex-girlfriend moved out"; break;
					case 58: random_text = "Fireman said it first"; break;
					case 59: random_text = "its not ok at all"; break;
					case 60: random_text = "but can adjust with it"; break;
									
					// expert level-7 words		
					case 61: random_text = "I forgot to buy"; break;
					case 62: random_text = "I cannot teach all"; break;
					case 63: random_text = "You can move"; break;
					case 64: random_text = "for god sake"; break;
					case 65: random_text = "1982 was unforgetable"; break;
					case 66: random_text = "its quite impossible"; break;
					case 67: random_text = "generate it with 4"; break;
					case 68: random_text = "as always."; break;
					case 69: random_text = "He is making mistakes."; break;
					case 70: random_text = "but its ok."; break;
					
					// expert level-8 words
					case 71: random_text = "Finally,"; break;
					case 72: random_text = "not the end"; break;
					case 73: random_text = "yes!"; break;
					case 74: random_text = "and, now could't"; break;
					case 75: random_text = "29.8 overall"; break;
					case 76: random_text = "findout atlast"; break;
					case 77: random_text = "its really simple"; break;
					case 78: random_text = "as fast as you can"; break;
					case 79: random_text = "make no mistakes"; break;
					case 80: random_text = "into apartment in December"; break;
					
					// expert level-9 words
					case 81: random_text = "means to follow"; break;
					case 82: random_text = "with new sentences"; break;
					case 83: random_text = "create from own ideas"; break;
					case 84: random_text = "really?"; break;
					case 85: random_text = "its ok."; break;
					case 86: random_text = "Sure."; break;
					case 87: random_text = "a politically incorrect"; break;
					case 88: random_text = "said its already 6 pm"; break;
					case 89: random_text = "twist my sister\u2019s arm"; break;
					case 90: random_text = "sorry for everything"; break;
								
					// expert level-10 words		
					case 91: random_text = "fight against the odd"; break;
					case 92: random_text = "definitely."; break;
					case 93: random_text = "some previously unknown"; break;
					case 94: random_text = "Although their enemy outnumbered"; break;
					case 95: random_text = "and the scientist said"; break;
					case 96: random_text = "it\u2019s only a matter of time"; break;
					case 97: random_text = "People were up in arms"; break;
					case 98: random_text = "not too bad"; break;
					case 99: random_text = "greater visualisation technique."; break;
					case 100: random_text = "and a nice one atlast."; break;
					
					default: random_text="you got default word"; break;
		
				}
				
				sizeOfRandomString = random_text.length();
				text_random.setText(random_text);
		}
		
		return random_text;	
	}
	
	
	/**
	 * Scores the captured entry: counts it, adds to score on an exact match, otherwise refreshes
	 * the wrong count, and then always draws the next target.
	 */
	public void checkWord()
	{
		 generated_word_count++;
		 text_generated.setText(""+generated_word_count);
		 
		// The comparison is exact and case-sensitive, e.g. "she was upset" for target "She was
		// upset" counts as wrong.
		if(typed_word.equals(random_text))
		{
			score++;
			type_correct.setText(""+score);
		}
		else
		{
			// Derived from the two counters, e.g. 5 scored with 3 correct shows 2.
			wrong = generated_word_count-score;
			type_wrong.setText(""+wrong);
		}
		// The next target is drawn only after the comparison, since this call replaces
		// random_text.
		generateRandomText();
		
	}
	
	 /**
	  * Handles back: during a counting run it pauses and asks through the shared dialog; otherwise
	  * it goes straight to Begin. v is not read, so onBackPressed can pass null.
	  */
	 public void backAction(View v)
	 {
		 
		    if(isCounting)
			{
					timer.pause();
					dialog_content.setText(" Are you sure to wind up ? ");
					dialogbox.show();
				
					// These listeners replace whatever onFinish or an earlier back press set on
					// the shared buttons.
					yes.setOnClickListener(new View.OnClickListener()
					{
						 @Override
						 public void onClick(View v)
						 {
							  dialogbox.dismiss();
							  // Yes cancels the paused countdown before leaving for Begin.
							  timer.cancel();
							  startActivity(new Intent(Practice.this , Begin.class));
							  finish();
						 } 
					});
					
					no.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							 dialogbox.dismiss();
							 // No resumes the paused countdown where it stopped.
							 timer.resume();
						}
					});
			}
			else
			{
				  startActivity(new Intent(Practice.this , Begin.class));
				  finish();
			}
		
	  }
	  
	 /**
	  * Builds the hand's motion: from one parent width to the left to its laid-out place over 1.5
	  * s, then back in reverse, repeating until cleared at the first scored entry.
	  */
	 public static Animation inFromLeftAnimation()
	 {
	        Animation inFromLeft = new TranslateAnimation(
	      	        Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,
	      	        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f
	      	);
	        inFromLeft.setDuration(1500);
	        inFromLeft.setRepeatMode(Animation.REVERSE);
	        inFromLeft.setRepeatCount(Animation.INFINITE);
	        inFromLeft.setInterpolator(new AccelerateInterpolator());
	        return inFromLeft;
	   }
	 
	   @Override
	   public void onBackPressed()
	   {
		   // Routes the hardware back key through the same confirm logic as the on-screen back
		   // action.
		   backAction(null);
	   }
	   
			/**
			 * Replaces the background player with a new looping one for resId, stopping and
			 * releasing any previous player first so only one plays.
			 */
			protected void playFromResource(int resId) {
				if (bgm_main != null) {
					bgm_main.stop();
					bgm_main.release();
				}
				bgm_main = MediaPlayer.create(this, resId);
				bgm_main.setLooping(true);
				bgm_main.start();
			}
			
		@Override
		protected void onResume()
		{
			// Background music restarts from the beginning on every resume, including the first
			// one after onCreate.
			playFromResource(R.raw.main);
			ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
			// A run that onPause() held goes on, unless the wind-up question holds it.
			if(isCounting && !dialogbox.isShowing())
				timer.resume();
			super.onResume();
		}
		
		@Override
		protected void onPause()
		{
			// Music stops whenever the screen is paused; onResume builds a fresh player.
			bgm_main.stop();
			// The run is held while the screen is away, so it cannot end unseen.
			if(isCounting)
				timer.pause();
			super.onPause();
		}

		@Override
		protected void onDestroy()
		{
			// Releases both players' resources and closes the database when the activity is
			// destroyed.
			bgm_main.release();
			soundPool.release();
			db.close();
			super.onDestroy();
		}
		

}
