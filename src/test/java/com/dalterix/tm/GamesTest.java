/*
 * Drives the Begin menu and the two typing games through Robolectric, advancing the main looper's
 * clock by hand. Each idle(ms) call lets the countdown tick, so a test can type, wait a second for
 * the entry to be scored, then run past the end and read the result dialog and the rows written to
 * the local database. Other tests check that back, stop and leaving the screen hold or end the
 * countdown, by watching the shown seconds stay fixed.
 */
package com.dalterix.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GamesTest extends AppTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString();
	}

	private static Button dialogButton(int id) {
		return (Button) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Starts the countdown, types the shown target right, then one of its length wrong. */
	private static void playOneRightOneWrong(Activity game) {
		game.findViewById(R.id.start_play).performClick();
		// A zero-length idle runs the work posted by the click at the current time, such as the
		// countdown's first tick.
		idle(0);
		EditText typeHere = (EditText) game.findViewById(R.id.type_here);
		// Copying the shown target gives an exact match. After one second the counter in textView6
		// reads 1; after the wrong entry textView5 reads 2 and textView7 reads 1, which fits the
		// final score of 1 / 2 checked below.
		typeHere.setText(text(game, R.id.random_text));
		idle(1000);
		assertEquals("1", text(game, R.id.textView6));
		// The regex dot matches any character except a line terminator, so the length stays but
		// every character changes: "cat" becomes "###".
		typeHere.setText(text(game, R.id.random_text).replaceAll(".", "#"));
		idle(1000);
		assertEquals("2", text(game, R.id.textView5));
		assertEquals("1", text(game, R.id.textView7));
	}

	@Test
	public void beginOpensBothGamesByTouch() {
		Begin begin = open(Begin.class);
		assertNotNull(((TextView) begin.findViewById(R.id.tv_play)).getTypeface());
		int[] pictures = { R.id.imageView3, R.id.imageView4 };
		int[] pressed = { R.drawable.single_small, R.drawable.practice_small };
		String[] games = { Singles.class.getName(), Practice.class.getName() };
		for (int i = 0; i < 2; i++) {
			ImageView picture = (ImageView) begin.findViewById(pictures[i]);
			// The arguments are downTime, eventTime, action, x, y and metaState. The picture must
			// show its pressed drawable on the down event and start its game only on the up event.
			picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			assertEquals(pressed[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
			picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			assertEquals(games[i], next(begin));
		}
		begin.onBackPressed();
		assertEquals(Main.class.getName(), next(begin));
	}

	@Test
	public void singlesRunIsScoredAndSaved() {
		Locale locale = Locale.getDefault();
		// A decimal comma must not break the saved percentage.
		Locale.setDefault(Locale.GERMANY);
		Singles singles;
		try {
			singles = open(Singles.class);
			assertEquals("60", text(singles, R.id.timer));
			playOneRightOneWrong(singles);
			// The clock has moved 2 s so far, so 60 s more runs past the end of the 60 s run and
			// the result dialog appears.
			idle(60000);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("0", text(singles, R.id.timer));
		// Worked: 1 right out of 2 tries in a 60 s run gives 1.0 WPM and 50.0 %. Under the German
		// locale a default-formatted number would read "1,0", so the dot shows the value is not
		// formatted with the default locale.
		assertEquals(" Your Score: 1 / 2\n\nSpeed: 1.0 WPM\n\nProfile: Novice\n\nDo you want to publish it ?",
				dialogText());
		// group_concat joins every wpm value, so "1.0" means exactly one saved run.
		assertEquals("1.0", value("SELECT group_concat(wpm) FROM singles"));
		assertEquals("Novice|1.0|50.0", value("SELECT status||'|'||lastspeed||'|'||percentage FROM myprofile"));
		assertNotEquals("Not Played.", value("SELECT lastplayed FROM myprofile"));

		// button1 leads to Publish and button2 to the profile. Each click is checked through the
		// next started screen.
		dialogButton(R.id.button1).performClick();
		assertEquals(Publish.class.getName(), next(singles));
		dialogButton(R.id.button2).performClick();
		assertEquals(MyProfile.class.getName(), next(singles));
	}

	@Test
	public void practiceRunSavesItsStatus() {
		// Sets a 20 s practice run at difficulty 'e'.
		sql("UPDATE psettings SET tcount=20, diff='e'");
		Practice practice = open(Practice.class);
		assertEquals("20", text(practice, R.id.timer));
		playOneRightOneWrong(practice);
		idle(20000);
		// The same 1 of 2 in a 20 s run gives 3.0 WPM, three times the 1.0 of the 60 s run. This
		// text has a space after "2" that the singles text lacks.
		assertEquals(" Your Score: 1 / 2 \n\nSpeed: 3.0 WPM\n\nStatus: Poor (50.0 %)", dialogText());
		assertEquals("Poor (50.0 %)", value("SELECT laststatus FROM myprofile"));
		assertNotEquals("Not Practiced.", value("SELECT lastpracticed FROM myprofile"));
		// A practice run adds no row to singles.
		assertEquals("0", value("SELECT count(*) FROM singles"));

		assertEquals("Try Again", dialogButton(R.id.button1).getText().toString());
		dialogButton(R.id.button1).performClick();
		assertEquals(Practice.class.getName(), next(practice));
		assertEquals("Quit", dialogButton(R.id.button2).getText().toString());
		dialogButton(R.id.button2).performClick();
		assertEquals(Main.class.getName(), next(practice));
	}

	@Test
	public void runWithoutAttemptOffersTryAgainAndSavesNothing() {
		Singles singles = open(Singles.class);
		singles.findViewById(R.id.start_play).performClick();
		// 61 s runs past the 60 s run with nothing typed.
		idle(61000);
		assertEquals("   Oops! You didn't tried for a word.   ", dialogText());
		assertEquals("0", value("SELECT count(*) FROM singles"));
		assertEquals("Default Profile.", value("SELECT status FROM myprofile"));
		assertEquals("Try Again", dialogButton(R.id.button1).getText().toString());
		dialogButton(R.id.button1).performClick();
		assertEquals(Singles.class.getName(), next(singles));
		// Try Again starts a new Singles and finishes this one.
		assertTrue(singles.isFinishing());
		dialogButton(R.id.button2).performClick();
		assertEquals(Main.class.getName(), next(singles));
	}

	@Test
	public void backPausesTheRunAndNoResumesWithTheTimeLeft() {
		Singles singles = open(Singles.class);
		singles.findViewById(R.id.start_play).performClick();
		idle(5000);
		assertEquals("55", text(singles, R.id.timer));

		singles.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(" Are you sure to wind up ? ", dialogText());
		// While the confirm dialog is up, 10 s pass and the timer still reads 55, so back has
		// paused the countdown.
		idle(10000);
		assertEquals("55", text(singles, R.id.timer));
		// button2 resumes from the time left, so one more second reads 54.
		dialogButton(R.id.button2).performClick();
		idle(1000);
		assertEquals("54", text(singles, R.id.timer));

		singles.onBackPressed();
		// button1 ends the run and opens Begin. Another 60 s leaves 54 on screen, and the dialog
		// captured earlier has closed.
		dialogButton(R.id.button1).performClick();
		assertEquals(Begin.class.getName(), next(singles));
		idle(60000);
		assertEquals("54", text(singles, R.id.timer));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stopEndsTheRunAndStartsAFreshGame() {
		Practice practice = open(Practice.class);
		practice.findViewById(R.id.start_play).performClick();
		idle(3000);
		// Stop starts a fresh Practice and finishes this one. The old countdown holds at 57, and
		// no result dialog appears.
		practice.findViewById(R.id.stop_timer).performClick();
		assertEquals(Practice.class.getName(), next(practice));
		assertTrue(practice.isFinishing());
		idle(60000);
		assertEquals("57", text(practice, R.id.timer));
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingTheScreenHoldsTheRunUntilItIsBack() {
		// The controller lets the test call the screen's pause and resume directly.
		ActivityController<Practice> screen = Robolectric.buildActivity(Practice.class).setup();
		Practice practice = screen.get();
		practice.findViewById(R.id.start_play).performClick();
		idle(3000);
		// The screen's onPause holds the countdown at 57 across 60 s with no result dialog. After
		// resume one second takes it to 56.
		screen.pause();
		idle(60000);
		assertEquals("57", text(practice, R.id.timer));
		assertNull(ShadowDialog.getLatestDialog());
		screen.resume();
		idle(1000);
		assertEquals("56", text(practice, R.id.timer));
	}
}
