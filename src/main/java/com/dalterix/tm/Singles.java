/*
 * Runs one timed typing drill on an Android screen. It reads a countdown length and a difficulty
 * code from the local "tmaster" database, shows a random target word or phrase from the list for
 * that code, and scores what the user types against it. Control runs from the start button, which
 * builds the countdown timer on first use, to the timer's per-second onTick, which judges the
 * entry once it is as long as the target and then draws the next target through checkWord and
 * generateRandomText. The fields are the state these callbacks share. onFinish turns score and
 * tries into words per minute, a percentage and a rank, shows them in a reused dialog and writes
 * them to the singles and myprofile tables. The settings must be read in onCreate before the first
 * target is drawn, because the draw branches on the difficulty code.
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
import android.view.View.OnClickListener;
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

/**
 * Activity whose fields carry one run's state between the click listeners, the timer callbacks and
 * the lifecycle methods. Leaving or restarting a run starts a fresh instance and finishes this
 * one, so every counter starts again from its initial value.
 */
public class Singles extends Activity 
{

	/**
	 * text_generated shows the tries judged, type_correct the score, type_wrong the misses,
	 * text_random the current target and show_timer the seconds left; dialog_content is the
	 * message line of the shared dialog.
	 */
	TextView text_generated, type_correct, type_wrong,text_random,show_timer, dialog_content;
	EditText type_here;
	/**
	 * hand is an image that slides in a loop from the start press until the first entry is judged;
	 * start_play begins the run and then hides itself.
	 */
	ImageView start_play,hand;
	Button text_refresh,timer_stop, yes, no;
	LinearLayout lo_randomtext;
	InputMethodManager inputMethodManager;
	/**
	 * One dialog built in onCreate serves both the time-over result and the wind-up question. Each
	 * user sets new listeners on yes and no before showing it, so the buttons act for the latest
	 * message.
	 */
	Dialog dialogbox;
	/**
	 * The single background-music player: playFromResource replaces it, onPause stops it and
	 * onDestroy releases it.
	 */
	MediaPlayer bgm_main;
	/**
	 * True from the first tick of the countdown until onFinish or the stop button clears it, so it
	 * is still false in the gap between the start press and that first tick. Back, pause and
	 * resume handling check it before touching the timer.
	 */
	boolean isCounting=false;
	/**
	 * Built by initTimer on the first start press and null until then.
	 */
	CountDownTimerWithPause timer;
	/**
	 * Maps the key timer_sound to the sample id that SoundPool.load returned for the ticking
	 * sound.
	 */
	SparseIntArray soundPoolMap;
	SoundPool soundPool;
	/**
	 * timer_sound is that key; timer_stream keeps the stream id from the latest play so stopMusic
	 * can halt it. sizeOfRandomString is the current target's length, generated_word_count counts
	 * judged entries, score counts exact matches, wrong is their difference, and tcount is the run
	 * length in seconds from the settings.
	 */
	int timer_sound=1,timer_stream,sizeOfRandomString,generated_word_count=0,score=0,wrong=0,tcount;
	/**
	 * typed_word holds the entry read on the latest judging tick, random_text the current target,
	 * and diff the difficulty code from ssettings that generateRandomText branches on ("b", "a" or
	 * "e").
	 */
	String typed_word,random_text="",diff;
	/**
	 * Words per minute of the finished run, set in onFinish.
	 */
	double wpm;
	/**
	 * Opened in onCreate and closed in onDestroy; every query and update in this class goes
	 * through it.
	 */
	SQLiteDatabase db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
       super.onCreate(savedInstanceState);
       // The views looked up below come from this layout, so it must be set first.
       setContentView(R.layout.singles);
       
       // Used to toggle the on-screen keyboard when a run starts, stops or ends.
       inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
       
       // Opens the app's private database, creating the file if it is absent; the queries below
       // assume the ssettings, singles and myprofile tables.
       db=openOrCreateDatabase("tmaster",Context.MODE_PRIVATE, null);
       
       // Up to four sounds may play at once on the music stream, the same stream whose volume
       // playMusic reads.
       soundPool=new SoundPool(4,AudioManager.STREAM_MUSIC, 100);
       soundPoolMap=new SparseIntArray();
       soundPoolMap.put(timer_sound, soundPool.load(this, R.raw.timer_normal, 1));
       
       
       // Only the first row is used; with no row, tcount stays 0 and diff stays null.
       Cursor c=db.rawQuery("SELECT tcount,diff FROM ssettings;", null);
       
       if(c.moveToFirst())
       {
    	   tcount=c.getInt(0);
            diff=c.getString(1);    	   
       }
       // Closed at once, because both values have already been copied into fields.
       c.close();
     
    	   
	   text_random=(TextView) this.findViewById(R.id.random_text);
       text_generated=(TextView) this.findViewById(R.id.textView5);
       type_correct=(TextView) this.findViewById(R.id.textView6);
       type_wrong=(TextView) this.findViewById(R.id.textView7);
       start_play=(ImageView) this.findViewById(R.id.start_play);
       lo_randomtext=(LinearLayout) this.findViewById(R.id.df);
      
       hand=(ImageView) this.findViewById(R.id.imageView2);
       // Hidden until the start press; the judging step in onTick hides it again after the first
       // entry.
       hand.setVisibility(View.INVISIBLE);
       
       type_here=(EditText) this.findViewById(R.id.type_here);
       
       // Plain text with suggestions turned off, so the keyboard offers no word completions to tap
       // in.
       type_here.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
       
       // The hint shows only while the field is not focusable in touch mode; the start press turns
       // that on.
       type_here.setOnClickListener(new OnClickListener() {			
		@Override
		public void onClick(View arg0) {
			if(!type_here.isFocusableInTouchMode())
			{
				Toast s=Toast.makeText(getApplicationContext(), "Start the Timer first...", Toast.LENGTH_SHORT);
    		    s.show();    		    
			}
		}
	   });
       
       timer_stop=(Button) this.findViewById(R.id.stop_timer);
       // The stop button appears only once a run starts.
       timer_stop.setVisibility(View.INVISIBLE);
       
       text_refresh=(Button) this.findViewById(R.id.reset_text);
       
       show_timer=(TextView) this.findViewById(R.id.timer);
       // Shows the full length, for example 60, before any tick.
       show_timer.setText(""+tcount);
       
       Toast s=Toast.makeText(getApplicationContext(), "Timer Ready !", Toast.LENGTH_SHORT);
       s.show();
      
       // Built once here; onFinish and backAction set its message and listeners each time they
       // show it.
       dialogbox=new Dialog(this);
       dialogbox.setContentView(R.layout.dialogbox);
       dialogbox.setTitle("Typing Master");
       dialogbox.setCancelable(true);
     
       yes=(Button)dialogbox.findViewById(R.id.button1);
       no=(Button)dialogbox.findViewById(R.id.button2);
       dialog_content=(TextView) dialogbox.findViewById(R.id.textView1);
       
       // The first target is on screen before the start press, so diff must already be read from
       // ssettings above.
       generateRandomText();
       
       // A new target can be drawn at any time; this does not count as a try or change the score.
       text_refresh.setOnClickListener(new OnClickListener() 
       {					
	     @Override
	    public void onClick(View arg0) 
	     {				
	    	 generateRandomText();
	     }
       });
       
       // Abandons the run. The timer is cancelled only if a tick has already happened, and the
       // keyboard toggle undoes the one made at start. A new instance of this screen then replaces
       // this one with fresh counters and a new target.
       timer_stop.setOnClickListener(new OnClickListener() {			
  		@Override
  		public void onClick(View arg0) 
  		{
  			if(isCounting)
  			timer.cancel();
  			
  			isCounting=false;
  			type_here.setText("");
  			inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
  			startActivity(new Intent(Singles.this,Singles.class));
  			finish();
  		}
  	   });
       
       start_play.setOnClickListener(new OnClickListener()
       {
		
		@Override
		public void onClick(View arg0) 
		{
           // The start track replaces the main track that onResume began.
           playFromResource(R.raw.rock);              
           hand.setVisibility(View.VISIBLE);
           hand.startAnimation(inFromLeftAnimation());           
           timer_stop.setVisibility(View.VISIBLE);
           start_play.setVisibility(View.INVISIBLE);           
           Toast s=Toast.makeText(getApplicationContext(), "Type Now !", Toast.LENGTH_SHORT);
           s.show(); 
           // Makes the field usable and focused, which also stops the hint in the field's click
           // listener from showing.
           type_here.setFocusable(true);
           type_here.setFocusableInTouchMode(true);
           type_here.requestFocus();
           
           // Paired with the toggles in the stop button and in onFinish, which flip the keyboard
           // back.
           inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
           
           // The timer is built at most once per screen, and resume is then called to run it.
           if(timer == null)
           initTimer();           
           timer.resume();  	
		}
        });
      
    }
	
private void initTimer() 
{
	// The length is tcount seconds in milliseconds, so 60 seconds gives 60000; the 1000 matches
	// the one-second steps that onTick displays.
	timer = new CountDownTimerWithPause(tcount*1000, 1000, false) 
		
	{
	   		       
		@Override
        public void onTick(long millisUntilFinished) 
		{	           			
		   // Set on each tick rather than at the start press, so isCounting turns true only when
		   // the first tick arrives.
		   isCounting=true;
		   
		   // One tick sound per call, played once because loop is 0.
		   playMusic(timer_sound, 0);
		   
		   // Integer division drops the fraction, so 9800 ms left shows 9.
		   show_timer.setText(""+millisUntilFinished/1000);
	       
		   // Only the tick whose whole seconds equal 10 takes this branch: it buzzes, stops the
		   // music and turns the target panel black. The next tick sets the panel back to red in
		   // the else branch.
		   if(millisUntilFinished/1000==10)
		   {
			  Main.vibrate.vibrate(50);
			  bgm_main.stop();
			  Toast s=Toast.makeText(getApplicationContext(), "10 Seconds Remaining...", Toast.LENGTH_SHORT);
			  s.show();
			  lo_randomtext.setBackgroundColor(Color.BLACK);
		   }
		   else
		   {
			   lo_randomtext.setBackgroundColor(Color.RED);
		   }
	               
		   // The entry is judged only on a tick and only once it is at least as long as the
		   // target. For "carrot" (6), typing "carrt" waits, while "carrox" is judged wrong;
		   // shorter text carries over to the next tick.
		   typed_word=type_here.getText().toString();
	               
		   if(typed_word.length()>=sizeOfRandomString)
		   {
		      // Cleared before checkWord, which compares typed_word rather than the field and then
		      // draws the next target.
		      type_here.setText("");	
		      checkWord();
		      // The sliding hand goes away after the first judged entry and is not shown again in
		      // this run.
		      hand.setVisibility(View.INVISIBLE);
		      hand.clearAnimation();
		   }
	    }

		@Override
        public void onFinish() 
		{
			// Marks the run over so back and pause no longer touch the timer; the toggle hides the
			// keyboard opened at start.
			isCounting=false;
			inputMethodManager.toggleSoftInputFromWindow(type_here.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			// Swaps the start track for the main track and stops the last tick stream.
			playFromResource(R.raw.main);  
			stopMusic(timer_sound);         
	        type_here.setText("");
	        // Locks the field so no typing can follow the end of the run.
	        type_here.setFocusable(false);
	        show_timer.setText("0");
	        		        
	        Toast s=Toast.makeText(getApplicationContext(), "Time Over !", Toast.LENGTH_SHORT);
	        s.show();   
	        dialogbox.setTitle("Time Over !");
  		    dialogbox.show();
  		    
  		    // With no judged entry, no speed is computed and nothing is written to the database;
  		    // the user can only restart this screen or leave for Main.
  		    if(generated_word_count==0)
  		     {
  		    	dialog_content.setText("   Oops! You didn't tried for a word.   ");
  		    	
  		    	yes.setText("Try Again");
  		    	
  		    	yes.setOnClickListener(new OnClickListener() {
  				
					@Override
					public void onClick(View arg0) {
						
						dialogbox.dismiss();
  		    		    score=0;
  		    		    generated_word_count=0;
  		    		    startActivity(new Intent(Singles.this, Singles.class));
  		    		    finish();
					}
				});
  		    	
  		    	no.setText("Quit");
  		    	
  		       no.setOnClickListener(new OnClickListener() {
			
			  @Override
			   public void onClick(View arg0) {
				
				   dialogbox.dismiss();
				   startActivity(new Intent(Singles.this,Main.class));
				   finish();
			     }
		       });
  		       
  		     }
  		    else
  		    {
  		    	
  		    
  		    // After a scored run, yes leads to Publish and no to MyProfile, and each closes this
  		    // screen.
  		    yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialogbox.dismiss();
				startActivity(new Intent(Singles.this, Publish.class));
				finish();
			}
		    });
  		    
  		    no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialogbox.dismiss();
				startActivity(new Intent(Singles.this,MyProfile.class));
				finish();
			}
		    });
  		    
  		    
	        // Correct entries scaled to one minute: a score of 12 in a 30-second run gives
	        // 12/30*60 = 24.0 WPM. The cast to double keeps the fraction.
	        wpm=((double)score/tcount)*60;	        
	        
	        // The share of judged entries that matched, so 12 of 15 gives 80.0;
	        // generated_word_count is at least 1 in this branch.
	        float perc=((float)score/generated_word_count)*100;
	        
	        // The US symbols keep a dot as the decimal separator, so Float.parseFloat can read the
	        // rounded text back; 66.666664 becomes "66.67" and then 66.67.
	        DecimalFormat df = new DecimalFormat( "#.00", DecimalFormatSymbols.getInstance(Locale.US) ); 
	        
	        float score_percentage=Float.parseFloat(df.format(perc));
	        
	        Log.d("SCORE: ", ""+score);	        
	        Log.d("COUNT: ", ""+tcount);
	        Log.d("WPM: ", ""+wpm);
	        Log.d("PERC: ", ""+score_percentage);
	        
	        String status="Not Available";
	        
	        // Ranks by inclusive upper bounds in steps of two WPM: 7.0 is "Learner", 12.0 is
	        // "Adept" and 12.5 is "Professional". Anything above 18 gets "Typing Master".
	        if(wpm<=6)
	        {
	           status="Novice";
	        }
	        else if(wpm<=8)
	        {
	           status="Learner";
	        }
	        else if(wpm<=10)
	        {
	           status="Aprentice";
	        }
	        else if(wpm<=12)
	        {
	           status="Adept";
	        }
	        else if(wpm<=14)
	        {
	           status="Professional";
	        }
	        else if(wpm<=16)
	        {
	           status="Genius";
	        }
	        else if(wpm<=18)
	        {
	           status="Master";
	        }
	        else if(wpm<=20)
	        {
	           status="Typing Master";
	        }
	        else if(wpm>20)
	        {
	           status="Typing Master";
	        }
	        
	        
	        // Shows score over tries, the unrounded WPM and the rank, then asks about publishing,
	        // which the yes button leads to.
	        dialog_content.setText(" Your Score: "+score+" / "+generated_word_count+"\n\nSpeed: "+wpm+" WPM"+"\n\nProfile: "+status+"\n\nDo you want to publish it ?");
	        
	         // Each scored run adds one row to singles holding its WPM.
	         db.execSQL("INSERT INTO singles(wpm)VALUES('"+wpm+"');");
	        
	        // These updates have no WHERE clause, so each one sets its column on every row of
	        // myprofile.
	        db.execSQL("UPDATE myprofile SET status='"+status+"';");
	        db.execSQL("UPDATE myprofile SET lastspeed='"+wpm+"';");
	        db.execSQL("UPDATE myprofile SET percentage='"+score_percentage+"';");
	        
	        // The time is stored as text in the device's default date-time format.
	        db.execSQL("UPDATE myprofile SET lastplayed='"+DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime())+"';");
  		    }
	   }
     };
   // create() is called once, right after the timer is built and before the caller's resume.
   timer.create();
  }


/**
 * Builds the hand's motion from one parent width left of its place back to its place over 1500 ms,
 * with an accelerating interpolator. It repeats forever in reverse, so the hand swings back and
 * forth. It keeps no state, and each call returns a new animation.
 */
public static Animation inFromLeftAnimation() 
{	 
	 Animation inFromLeft = new TranslateAnimation(
     TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
     TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
     TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
     TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
     inFromLeft.setDuration(1500);
     inFromLeft.setRepeatMode(Animation.REVERSE);
     inFromLeft.setRepeatCount(Animation.INFINITE);
     inFromLeft.setInterpolator(new AccelerateInterpolator());
 
     return inFromLeft;
 }
 

public String generateRandomText()
{
	// A new generator is made on each call. Because nextDouble is below 1.0, the cast gives a
	// whole number from 1 to 100; 0.4237 gives 1 + 42.37, which is cut to 43.
	Random random=new Random();
	
    int randomno=(int) (1+(100*random.nextDouble()));
    
    Log.d("randomno: ", ""+randomno);
	
	// Each difficulty code has its own list of 100 entries indexed by that number. "b" holds
	// single lowercase words, "a" short phrases, and "e" longer text with capitals, digits and
	// punctuation. Any other code leaves the previous target and length in place.
	if(diff.equals("b"))
	{
    
		switch(randomno)
	      {
		     case 1:
		    	 random_text="adventure";
		     break;
		     
		     case 2:
		    	 random_text="blackboard";
			 break;
		
		    case 3:
		    	random_text="carrot";
		    	break;
		
		    case 4:
		    	random_text="dangerous";
		    	break;
		
		    case 5:
		    	random_text="education";
		    	break;
		
		    case 6:
		    	random_text="friend";
		    	break;
		
		    case 7:
		    	random_text="graphics";
		    	break;
		  
	        case 8:
		    	random_text="helicopter";
		    	break;
	      
	        case 9:
		    	random_text="icecream";
		    	break;
	     
	        case 10:
		    	random_text="joke";
		     	break;
		  
	        case 11:
		    	random_text="keychain";
		    	break;
	    
	        case 12:
		    	random_text="leaf";
		   	break;
		
	        case 13:
		    	random_text="moonlight";
		    	break;
		
	        case 14:
		    	random_text="number";
		    	break;
		
	        case 15:
		    	random_text="octopus";
		     	break;
		  
	        case 16:
		    	random_text="poison";
		    	break;
		    
	        case 17:
		    	random_text="queen";
		    	break;
	    
	        case 18:
		    	random_text="rabbit";
		   	break;
	    
	        case 19:
		    	random_text="search";
		     	break;
		   
	        case 20:
		    	random_text="telephone";
		    	break;
		   
	        case 21:
		    	random_text="umbrella";
		    	break;
		   
	        case 22:
		    	random_text="violet";
		    	break;
		   
	        case 23:
		    	random_text="welcome";
		    	break;
		    
	        case 24:
		    	random_text="xray";
		   	break;
	    
	        case 25:
		    	random_text="yellow";
		     	break;
		   
	        case 26:
		    	random_text="zipcode";
		    	break;
		   
	        case 27:
		    	random_text="currency";
		    	break;
		   
	        case 28:
		    	random_text="independance";
		    	break;
		    
	        case 29:
		    	random_text="waterfall";
		   	break;
	    
	        case 30:
		    	random_text="watch";
			break;
	   
	        case 31:
		    	random_text="scenery";
		    	break;
		   
	        case 32:
		    	random_text="opensource";
		    	break;
		   
	        case 33:
		    	random_text="random";
		    	break;
		    
	        case 34:
		    	random_text="jailbreak";
		   	break;
	    
	        case 35:
		    	random_text="workship";
		     	break;
		  
	        case 36:
		    	random_text="respect";
		   	break;
	   
	        case 37:
		    	random_text="bacteria";
		    	break;
		   
	        case 38:
		    	random_text="fresh";
		    	break;
		   
	        case 39:
		    	random_text="monument";
		    	break;
		    
	        case 40:
		    	random_text="hesitate";
		   	break;
	    
	        case 41:
		    	random_text="surprise";
		     	break;
		  
	        case 42:
		    	random_text="keywords";
		     	break;
		   
	        case 43:
		    	random_text="summer";
		    	break;
		   
	        case 44:
		    	random_text="flower";
		    	break;
		   
	        case 45:
		    	random_text="science";
		    	break;
		    
	        case 46:
		    	random_text="simple";
		   	break;
	    
	        case 47:
		    	random_text="beginner";
			break;
	   
	        case 48:
		    	random_text="channels";
		    	break;
		   
	        case 49:
		    	random_text="doctorate";
		    	break;
		   
	        case 50:
		    	random_text="tracksuit";
		    	break;
		    
	        case 51:
		    	random_text="grammer";
		   	break;
	    
	        case 52:
		    	random_text="technology";
		     	break;
		  
	        case 53:
		    	random_text="underground";
		    	break;
		   
	        case 54:
		    	random_text="overfocus";
		    	break;
		   
	        case 55:
		    	random_text="typingmaster";
		    	break;
		    
	        case 56:
		    	random_text="motorbike";
		   	break;
	    
	        case 57:
		    	random_text="chasing";
			break;
	   
	        case 58:
		    	random_text="authority";
		    	break;
		   
	        case 59:
		    	random_text="playing";
		    	break;
		   
	        case 60:
		    	random_text="creativity";
		    	break;
		    
	        case 61:
		    	random_text="finalise";
		   	break;
	    
	        case 62:
		    	random_text="opportunities";
		     	break;
		  
	        case 63:
		    	random_text="smartphones";
		    	break;
		    
	        case 64:
		    	random_text="diagram";
		   	break;
	    
	        case 65:
		    	random_text="stairway";
			break;
	   
	        case 66:
		    	random_text="downclock";
		    	break;
		   
	        case 67:
		    	random_text="generation";
		    	break;
		   
	        case 68:
		    	random_text="handsome";
		    	break;
		    
	        case 69:
		    	random_text="character";
			break;
	        
	        case 70:
		    	random_text="behaviour";
		     	break;
			  
	        case 71:
		    	random_text="carefully";
		   	break;
	    
	        case 72:
		    	random_text="western";
		     	break;
		  
	        case 73:
		    	random_text="beautiful";
		    	break;
		   
	        case 74:
		    	random_text="death";
		    	break;
		   
	        case 75:
		    	random_text="match";
		    	break;
		    
	        case 76:
		    	random_text="party";
		   	break;
	    
	        case 77:
		    	random_text="touch";
			break;
	   
	        case 78:
		    	random_text="cheers";
		    	break;
		   
	        case 79:
		    	random_text="everything";
		    	break;
		   
	        case 80:
		    	random_text="pocket";
		    	break;
		    
	        case 81:
		    	random_text="individual";
		   	break;
	    
	        case 82:
		    	random_text="master";
		     	break;
		  
	        case 83:
		    	random_text="civilisation";
		    	break;
		   
	        case 84:
		    	random_text="addicted";
		    	break;
		   
	        case 85:
		    	random_text="windows";
		    	break;
		    
	        case 86:
		    	random_text="leader";
		   	break;
	    
	        case 87:
		    	random_text="speed";
			break;
	   
	        case 88:
		    	random_text="incomplete";
		    	break;
		   
	        case 89:
		    	random_text="speciality";
		    	break;
		   
	        case 90:
		    	random_text="resistance";
		    	break;
		    
	        case 91:
		    	random_text="young";
		   	break;
	    
	        case 92:
		    	random_text="important";
			break;
	   
	        case 93:
		    	random_text="question";
		    	break;
		   
	        case 94:
		    	random_text="sophisticated";
		    	break;
		   
	        case 95:
		    	random_text="zonal";
		    	break;
		    
	        case 96:
		    	random_text="bloodmoney";
		   	break;
	    
	        case 97:
		    	random_text="unitedstates";
		     	break;
		   
	        case 98:
		    	random_text="percentage";
		    	break;
		   
	        case 99:
		    	random_text="complicated";
		    	break;
		   
	        case 100:
		    	random_text="favourable";
		    	break;
		   
	        default:
		    	random_text="default";
			    break;
	     
		   }    
		// This length is what onTick waits for; "carrot" gives 6.
		sizeOfRandomString=random_text.length();
        text_random.setText(random_text);
	  }
	
	else if(diff.equals("a"))
	{
		
   		switch(randomno)
  	    {
		    case 1:
		    	random_text="something is";
			break;
			
		    case 2:
		    	random_text="interesting for";
			break;
		   
	        case 3:
	        	random_text="a new";
	        	break;
		      
	        case 4:
	        	random_text="typing and";
	        	break;
		  
	        case 5:
	        	random_text="its easy";
	        	break;
	        
	        case 6:
	        	random_text="for finding";
			break;
	    
	        case 7:
	        	random_text="the added";
	        	break;
		
	        case 8:
	        	random_text="is nothing";
	        	break;
		
	        case 9:
	        	random_text="is called";
	        	break;
		
	        case 10:
	        	random_text="for entering";
			break;
	     
	        case 11:
	        	random_text="and finally";
	        	break;
		  
	        case 12:
	        	random_text="a technology";
	        	break;
	      
	        case 13:
	        	random_text="why we";
	        	break;
	     
	        case 14:
	        	random_text="got like";
			break;
	    
	        case 15:
	        	random_text="the latest";
	        	break;
		
	        case 16:
	        	random_text="game which";
	        	break;
		
	        case 17:
	        	random_text="for anything";
	        	break;
		
	        case 18:
	        	random_text="as always";
			break;
		   
	        case 19:
	        	random_text="be a winner";
	        	break;
		
	        case 20:
	        	random_text="plan accordingly";
	        	break;
		
	        case 21:
	        	random_text="leads a super";
	        	break;
		    
	        case 22:
	        	random_text="apple and";
			break;
	    
	        case 23:
	        	random_text="a butterfly";
	        	break;
		
	        case 24:
	        	random_text="cat will";
	        	break;
		
	        case 25:
	        	random_text="the duck";
			break;
		    
	        case 26:
	        	random_text="hate spiders";
			break;
	    
	        case 27:
	        	random_text="fish got";
	        	break;
		
	        case 28:
	        	random_text="yes really";
	        	break;
		
	        case 29:
	        	random_text="like a hut";
	        	break;
		
	        case 30:
	        	random_text="independance";
			break;
	     
	        case 31:
	        	random_text="jar full of";
	         	break;
	      
	        case 32:
	        	random_text="key and";
	        	break;
	      
	        case 33:
	        	random_text="leaf is green";
	        	break;
	      
	        case 34:
	        	random_text="moon is white";
	         	break;
	      
	        case 35:
	        	random_text="random numbers";
	        	break;
	     
	        case 36:
	        	random_text="will occupy";
	        	break;
	      
	        case 37:
	        	random_text="turn page";
	        	break;
	    
	        case 38:
	        	random_text="such a queen";
			break;
	     
	        case 39:
	        	random_text="rabbit is really";
	        	break;
	      
	        case 40:
	        	random_text="think sun is";
	        	break;
	      
	        case 41:
	        	random_text="telephone ringing";
	         	break;
	      
	        case 42:
	        	random_text="pick up umbrella";
	        	break;
	     
	        case 43:
	        	random_text="its raining";
	        	break;
	      
	        case 44:
	        	random_text="what about";
	        	break;
	      
	        case 45:
	        	random_text="great science";
	         	break;
	      
	        case 46:
	        	random_text="xray cleared";
	        	break;
	     
	        case 47:
	        	random_text="atlast yell";
	        	break;
	      
	        case 48:
	        	random_text="zip is tough";
	        	break;
	      
	        case 49:
	        	random_text="for timepass";
	         	break;
	      
	        case 50:
	        	random_text="phone worked";
	        	break;
	     
	        case 51:
	        	random_text="as keyboard";
	        	break;
	      
	        case 52:
	        	random_text="chain lost";
	        	break;
	      
	        case 53:
	        	random_text="last week ";
	         	break;
	      
	        case 54:
	        	random_text="may another example";
	        	break;
	     
	        case 55:
	        	random_text="its completed";
	        	break;
	      
	        case 56:
	        	random_text="I think";
	        	break;
	      
	        case 57:
	        	random_text="look for beginner";
	         	break;
	      
	        case 58:
	        	random_text="are you expert";
	        	break;
	     
	        case 59:
	        	random_text="for playing";
	        	break;
	      
	        case 60:
	        	random_text="need more practice";
	        	break;
	      
	        case 61:
	        	random_text="and i found";
	         	break;
	      
	        case 62:
	        	random_text="a ladder";
	        	break;
	     
	        case 63:
	        	random_text="searching over";
	        	break;
	      
	        case 64:
	        	random_text="for heaven";
	        	break;
	      
	        case 65:
	        	random_text="stairway is";
	         	break;
	      
	        case 66:
	        	random_text="must watch";
	        	break;
	     
	        case 67:
	        	random_text="young generation";
	        	break;
	      
	        case 68:
	        	random_text="smart people";
	        	break;
	      
	        case 69:
	        	random_text="good character";
	         	break;
	      
	        case 70:
	        	random_text="and behaviour";
	        	break;
	     
	        case 71:
	        	random_text="drive carefully";
	        	break;
	      
	        case 72:
	        	random_text="or catch";
	        	break;
	      
	        case 73:
	        	random_text="a beautiful";
	         	break;
	      
	        case 74:
	        	random_text="king and";
	        	break;
	     
	        case 75:
	        	random_text="will match";
	        	break;
	      
	        case 76:
	        	random_text="ruins party";
	        	break;
	      
	        case 77:
	        	random_text="touch and type";
	         	break;
	      
	        case 78:
	        	random_text="cheers for";
	        	break;
	     
	        case 79:
	        	random_text="are everything";
	        	break;
	      
	        case 80:
	        	random_text="open pocket";
	        	break;
	      
	        case 81:
	        	random_text="its individual";
	         	break;
	      
	        case 82:
	        	random_text="are master";
	        	break;
	     
	        case 83:
	        	random_text="western civilisation";
	        	break;
	      
	        case 84:
	        	random_text="got addicted";
	        	break;
	      
	        case 85:
	        	random_text="windows or sure";
	         	break;
	      
	        case 86:
	        	random_text="follow the leader";
	        	break;
	     
	        case 87:
	        	random_text="speed up anyway";
	        	break;
	      
	        case 88:
	        	random_text="good to see";
	        	break;
	      
	        case 89:
	        	random_text="sure its special";
	         	break;
	      
	        case 90:
	        	random_text="without you";
	        	break;
	     
	        case 91:
	        	random_text="river and its";
	        	break;
	      
	        case 92:
	        	random_text="important notice";
	        	break;
	      
	        case 93:
	        	random_text="next question";
	         	break;
	      
	        case 94:
	        	random_text="picture clear";
	        	break;
	     
	        case 95:
	        	random_text="really kind";
	        	break;
	      
	        case 96:
	        	random_text="get together";
	        	break;
	      
	        case 97:
	        	random_text="was good";
	         	break;
	      
	        case 98:
	        	random_text="because of";
	        	break;
	     
	        case 99:
	        	random_text="complicated";
	        	break;
	      
	        case 100:
	        	random_text="small but";
	        	break;
	      
	        default:
	        	random_text="default word";
	        	break;
  	   }    
  	   // Spaces count toward the length, so "last week " with its trailing space needs ten
  	   // characters before it is judged.
  	   sizeOfRandomString=random_text.length();
       text_random.setText(random_text);
	}
	
	else if(diff.equals("e"))
	{
		switch(randomno)
		{
		case 1:
        	random_text="out of 3,";
        	break;
      
        case 2:
        	random_text="well-suited";
        	break;
      
        case 3:
        	random_text="financial year 2013";
        	break;
      
        case 4:
        	random_text="growing up so";
        	break;
     
        case 5:
        	random_text="were surprisingly";
        	break;
      
        case 6:
        	random_text="10.32 updated";
        	break;
      
        case 7:
        	random_text="She was upset";
        	break;
      
        case 8:
        	random_text="ex-minister's parents";
         	break;
      
        case 9:
        	random_text="for the US";
        	break;
     
        case 10:
        	random_text="The benefits of exercise";
        	break;
      
        case 11:
        	random_text="got answer as 23.3";
        	break;
      
        case 12:
        	random_text="set priorities";
         	break;
      
        case 13:
        	random_text="your negative dialogue";
        	break;
     
        case 14:
        	random_text="Develop sense of humor.";
        	break;
      
        case 15:
        	random_text="relaxation techniques";
        	break;
      
        case 16:
        	random_text="for a 1000 times";
        	break;
      
        case 17:
        	random_text="because it enables you";
         	break;
      
        case 18:
        	random_text="found no other way";
        	break;
     
        case 19:
        	random_text="Learning about nutrition";
        	break;
      
        case 20:
        	random_text="cultivate positive attitude";
        	break;
      
        case 21:
        	random_text="it's quite messy.";
         	break;
      
        case 22:
        	random_text="yes my neighbour";
        	break;
     
        case 23:
        	random_text="hand with my homework";
        	break;
      
        case 24:
        	random_text="was a surprise party";
        	break;
      
        case 25:
        	random_text="likes to go for a long";
         	break;
      
        case 26:
        	random_text="experts are here";
        	break;
     
        case 27:
        	random_text="the cake from scratch";
        	break;
      
        case 28:
        	random_text="Having difficulty for";
        	break;
      
        case 29:
        	random_text="like a hut";
         	break;
      
        case 30:
        	random_text="but the thought slipped";
        	break;
     
        case 31:
        	random_text="from my mind";
         	break;
      
        case 32:
        	random_text="with new application";
        	break;
      
        case 33:
        	random_text="and hope its fine";
         	break;
      
        case 34:
        	random_text="No way of doing";
        	break;
     
        case 35:
        	random_text="such a pattern?";
        	break;
      
        case 36:
        	random_text="that's actually";
        	break;
      
        case 37:
        	random_text="costs 6$";
         	break;
      
        case 38:
        	random_text="but advertisements";
        	break;
     
        case 39:
        	random_text="can you figure out";
        	break;
      
        case 40:
        	random_text="booked a five-star hotel";
        	break;
      
        case 41:
        	random_text="with number 23392";
         	break;
      
        case 42:
        	random_text="and now its getting";
        	break;
     
        case 43:
        	random_text="easy for a 4 billion";
        	break;
      
        case 44:
        	random_text="this restaurant is";
        	break;
      
        case 45:
        	random_text="superb.";
         	break;
      
        case 46:
        	random_text="think 232 is correct";
        	break;
     
        case 47:
        	random_text="not really tough";
        	break;
      
        case 48:
        	random_text="Who is our employee";
        	break;
      
        case 49:
        	random_text="brilliant and cunning";
         	break;
      
        case 50:
        	random_text="coach told me that if";
        	break;
     
        case 51:
        	random_text="participated in the Olympics";
        	break;
      
        case 52:
        	random_text="not a meaningful";
        	break;
      
        case 53:
        	random_text="sentence are correct";
         	break;
      
        case 54:
        	random_text="may another example";
        	break;
     
        case 55:
        	random_text="may the Governments";
        	break;
      
        case 56:
        	random_text="avoid talking to strangers";
        	break;
      
        case 57:
        	random_text="his ex-girlfriend moved out";
         	break;
      
        case 58:
        	random_text="Fireman said it first";
        	break;
     
        case 59:
        	random_text="its not ok at all";
        	break;
      
        case 60:
        	random_text="but can adjust with it";
        	break;
      
        case 61:
        	random_text="I forgot to buy";
         	break;
      
        case 62:
        	random_text="I cannot teach all";
        	break;
     
        case 63:
        	random_text="You can move";
        	break;
      
        case 64:
        	random_text="for god sake";
        	break;
      
        case 65:
        	random_text="1982 was unforgetable";
         	break;
      
        case 66:
        	random_text="its quite impossible";
        	break;
     
        case 67:
        	random_text="generate it with 4";
        	break;
      
        case 68:
        	random_text="as always.";
        	break;
      
        case 69:
        	random_text="He is making mistakes.";
         	break;
      
        case 70:
        	random_text="but its ok.";
        	break;
     
        case 71:
        	random_text="Finally,";
        	break;
      
        case 72:
        	random_text="not the end";
        	break;
      
        case 73:
        	random_text="yes!";
         	break;
      
        case 74:
        	random_text="and, now could't";
        	break;
     
        case 75:
        	random_text="29.8 overall";
        	break;
      
        case 76:
        	random_text="findout atlast";
        	break;
      
        case 77:
        	random_text="its really simple";
         	break;
      
        case 78:
        	random_text="as fast as you can";
        	break;
     
        case 79:
        	random_text="make no mistakes";
        	break;
      
        case 80:
        	random_text="into apartment in December";
        	break;
      
        case 81:
        	random_text="means to follow";
         	break;
      
        case 82:
        	random_text="with new sentences";
        	break;
     
        case 83:
        	random_text="create from own ideas";
        	break;
      
        case 84:
        	random_text="really?";
        	break;
      
        case 85:
        	random_text="its ok.";
         	break;
      
        case 86:
        	random_text="Sure.";
        	break;
     
        case 87:
        	random_text="a politically incorrect";
        	break;
      
        case 88:
        	random_text="said its already 6 pm";
        	break;
      
        case 89:
        	random_text="twist my sister’s arm";
         	break;
      
        case 90:
        	random_text="sorry for everything";
        	break;
     
        case 91:
        	random_text="fight against the odd";
        	break;
      
        case 92:
        	random_text="definitely.";
        	break;
      
        case 93:
        	random_text="some previously unknown";
         	break;
      
        case 94:
        	random_text="Although their enemy outnumbered";
        	break;
     
        case 95:
        	random_text="and the scientist said";
        	break;
      
        case 96:
        	random_text="it’s only a matter of time";
        	break;
      
        case 97:
        	random_text="People were up in arms";
         	break;
      
        case 98:
        	random_text="not too bad";
        	break;
     
        case 99:
        	random_text="greater visualisation technique.";
        	break;
      
        case 100:
        	random_text="and a nice one atlast.";
        	break;
      
        default:
        	random_text="you got default word";	
        	break;
  	 }    
		   // Punctuation and digits count too; "out of 3," is nine characters long.
		   sizeOfRandomString=random_text.length();
           text_random.setText(random_text);
		
	}
	
    // The target is also returned, though the calls in this class rely on the fields set above.
    return random_text;
}
  
/**
 * Judges one entry: it counts the try, compares, updates the matching display and then draws the
 * next target, so every judged entry is followed by a fresh one.
 */
public void checkWord()
 {
	generated_word_count++;
	text_generated.setText(""+generated_word_count);
	
	// An exact, case-sensitive match that includes spaces and punctuation, so "a New" against "a
	// new" counts as wrong.
	if(typed_word.equals(random_text))
	{
	   score++;
	   type_correct.setText(""+score);
	}
	else 
	{	
	  // Misses are derived rather than counted, so 5 tries with 3 correct shows 2.
	  wrong=generated_word_count-score;
	  type_wrong.setText(""+wrong);	
	}
		
	generateRandomText();
   
  }

	

/**
 * Plays a loaded sound at normal speed, at the music stream's current volume: level 9 of 15 gives
 * 0.6 on both channels. A loop of 0 plays it once.
 */
public void playMusic(int sound, int loop) 
{
    
	AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);

    float curVolume = am.getStreamVolume( AudioManager.STREAM_MUSIC );
    float maxVolume = am.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
    
    float leftVolume = curVolume / maxVolume;
    float rightVolume = curVolume / maxVolume;
    int priority = 1;
    
    float normal_playback_rate = 1.0f;
 
    // Overwrites the previous stream id, so stopMusic can halt only the latest tick sound.
    timer_stream = soundPool.play(sound, leftVolume, rightVolume, priority, loop, normal_playback_rate);
}

public void stopMusic(int sound)
{
	// stop() takes the stream that play() returned, not the sound
	soundPool.stop(timer_stream);
}

/**
 * If a run is going, it is paused while the dialog asks whether to end it: yes cancels it and
 * opens Begin, and no closes the dialog and resumes. With no run going, including before the first
 * tick, it goes straight to Begin.
 */
public void backAction(View v)
{
	 if(isCounting)
	 {
		 // Paused before the dialog shows, so time does not run out while the user decides.
		 timer.pause();
		 
		 dialog_content.setText(" Are you sure to wind up ? ");
		 dialogbox.show();
		 
		 yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				dialogbox.dismiss();
				timer.cancel(); 
				startActivity(new Intent(Singles.this,Begin.class));
				finish();
			}
		 });
		 
		 no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dialogbox.dismiss();
				timer.resume();		
			}
		});
	 }
	else
	{
		startActivity(new Intent(Singles.this,Begin.class));
		finish();
	}
 }

 
@Override
public void onBackPressed()
{ 
	// The back key takes the same confirm-or-leave path as backAction.
	backAction(null);
}
 		
@Override
protected void onResume() 
{
 // Every return to the foreground restarts the main track, even when the run had been playing the
 // start track.
 playFromResource(R.raw.main);
 ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
 // A run that onPause held goes on, unless the wind-up question holds it.
 if(isCounting && !dialogbox.isShowing())
  timer.resume();
 super.onResume();
}
 
@Override
protected void onPause() 
{
  // Background music stops whenever the screen leaves the foreground. onResume starts the main
  // track again. A run is held meanwhile, so it cannot end unseen.
  bgm_main.stop();
  if(isCounting)
  timer.pause();
  super.onPause();
}

@Override
protected void onDestroy()
{
  // Frees both audio players and the database when the screen goes away.
  bgm_main.release();
  soundPool.release();
  db.close();
  super.onDestroy();
}

/**
 * Replaces the background track. The old player is stopped and released first so only one plays;
 * the new one loops until the next call, onPause or onDestroy.
 */
protected void playFromResource(int resId)
{
	if (bgm_main != null) 
	{
		bgm_main.stop();
		bgm_main.release();
	}
		
	// bgm_main is null only before the first call.
	bgm_main = MediaPlayer.create(this, resId);
	bgm_main.setLooping(true);
	bgm_main.start();
}

}
