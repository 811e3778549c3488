/*
 * Exercises Main, which the shared set-up starts on a fresh database. The first start writes the
 * default rows, and a second start keeps them. Each menu entry vibrates and opens its screen only
 * after a delay, the Hall of Fame entry opens at once, and back asks before going to the home
 * screen.
 */
package com.dalterix.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTest {

	@Test
	public void firstStartCreatesTablesAndDefaultRowsOnce() {
		// A fresh database holds one profile row named Player, both settings tables at 60 and 'b',
		// and no game or fame rows.
		assertEquals("1", value("SELECT count(*) FROM myprofile"));
		assertEquals("Player", value("SELECT username FROM myprofile"));
		assertEquals("0", value("SELECT percentage FROM myprofile"));
		assertEquals("60|b", value("SELECT tcount||'|'||diff FROM psettings"));
		assertEquals("60|b", value("SELECT tcount||'|'||diff FROM ssettings"));
		assertEquals("0", value("SELECT count(*) FROM singles"));
		assertEquals("0", value("SELECT count(*) FROM hof"));

		sql("UPDATE myprofile SET username='Ann'");
		// Opening Main again must not reset the row: the count stays 1 and the changed name
		// survives.
		open(Main.class);
		assertEquals("1", value("SELECT count(*) FROM myprofile"));
		assertEquals("Ann", value("SELECT username FROM myprofile"));
	}

	@Test
	public void eachEntryOpensItsScreenAfterTheExitAnimation() {
		int[] entries = { R.id.tv_begin, R.id.tv_settings, R.id.tv_myprofile, R.id.tv_help, R.id.tv_about };
		Class<?>[] screens = { Begin.class, Settings.class, MyProfile.class, Help.class, About.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertTrue(shadowOf(main.getSystemService(Vibrator.class)).isVibrating());
			// Nothing has started on the click itself; the screen opens only once the wait has
			// passed.
			assertNull(next(main));
			// One second runs the clock past the wait, so the target screen is now the next
			// started activity.
			idle(1000);
			assertEquals(screens[i].getName(), next(main));
		}
		// The Hall of Fame opens at once through FetchHOF.
		main.findViewById(R.id.tv_hof).performClick();
		assertEquals(FetchHOF.class.getName(), next(main));
		// Each screen's back opens a new menu, so this one is done.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backAsksBeforeExit() {
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure to Exit ?", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());

		// button2 closes the dialog and starts nothing.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.onBackPressed();
		// button1 sends a MAIN intent in the HOME category, which leaves to the launcher.
		dialog.findViewById(R.id.button1).performClick();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
