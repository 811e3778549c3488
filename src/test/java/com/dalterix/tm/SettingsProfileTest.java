/*
 * Covers the Settings tabs, both settings forms and the profile screen against the local database.
 * Forms are filled through their views and saved by calling the save handler directly. The test
 * then checks the toast, the stored rows and the next started screen. Profile tests seed rows with
 * SQL and check the shown values, the status picture, the progress steps, and the position
 * refresh, which needs a connection.
 */
package com.dalterix.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class SettingsProfileTest extends AppTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void settingsHoldsThePlayAndPracticeTabs() {
		Settings settings = open(Settings.class);
		TabHost tabs = settings.getTabHost();
		assertEquals(SettingsSingles.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Play"))
				.getContentAsIntent().getComponent().getClassName());
		assertEquals(SettingsPractice.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("Practice"))
				.getContentAsIntent().getComponent().getClassName());
		settings.onBackPressed();
		assertEquals(Main.class.getName(), next(settings));
	}

	@Test
	public void singlesSettingsSaveDifficultyAndName() {
		SettingsSingles singles = open(SettingsSingles.class);
		assertEquals("60", text(singles, R.id.et_timercount));
		assertEquals("Player", text(singles, R.id.et_username));
		// radio0 is checked for the default 'b'; choosing radio2 below stores 'e'.
		assertTrue(((RadioButton) singles.findViewById(R.id.radio0)).isChecked());

		((RadioButton) singles.findViewById(R.id.radio2)).setChecked(true);
		// The name is stored without its surrounding spaces.
		type(singles, R.id.et_username, " Ann ");
		singles.saveSettingsAction(null);
		assertEquals("Settings saved.", ShadowToast.getTextOfLatestToast());
		// The count stays 60, since the singles count field is not focusable, as checked further
		// down.
		assertEquals("60|e", value("SELECT tcount||'|'||diff FROM ssettings"));
		assertEquals("Ann", value("SELECT username FROM myprofile"));
		assertEquals(Settings.class.getName(), next(singles));
	}

	@Test
	public void practiceSettingsSaveCountAndSetTheVolume() {
		SettingsPractice practice = open(SettingsPractice.class);
		((RadioButton) practice.findViewById(R.id.radio1)).setChecked(true);
		type(practice, R.id.et_timercount, "10");
		practice.saveSettingsAction(null);
		assertEquals("10|a", value("SELECT tcount||'|'||diff FROM psettings"));
		assertEquals(Settings.class.getName(), next(practice));

		SeekBar volume = (SeekBar) practice.findViewById(R.id.sb_volume);
		AudioManager audio = practice.getSystemService(AudioManager.class);
		// The seek bar spans the music stream's volume range, and moving it sets that stream's
		// volume at once.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		volume.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void invalidSettingsAreRefusedAndChangeNothing() {
		SettingsPractice practice = open(SettingsPractice.class);
		// Each case gives a name, a count and the expected toast. An empty name is reported even
		// though the count is valid. A blank count and an 11-digit count beyond the int range get
		// the same message, and 9 falls under the minimum of 10.
		String[][] cases = { { "", "20", "Enter name for your identity in Fame List." },
				{ "Ann", " ", "Please enter a valid timer count." },
				{ "Ann", "99999999999", "Please enter a valid timer count." },
				{ "Ann", "9", "Count less than 10 is not permitted." } };
		for (String[] c : cases) {
			type(practice, R.id.et_username, c[0]);
			type(practice, R.id.et_timercount, c[1]);
			practice.saveSettingsAction(null);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		SettingsSingles singles = open(SettingsSingles.class);
		// A user cannot focus the singles count field, but the test sets its text anyway, and 59
		// is refused as less than a minute.
		assertFalse(singles.findViewById(R.id.et_timercount).isFocusable());
		type(singles, R.id.et_timercount, "59");
		singles.saveSettingsAction(null);
		assertEquals("Count less than a minute is not permitted.", ShadowToast.getTextOfLatestToast());

		// No refused save changed a row or started a screen.
		assertEquals("60|b", value("SELECT tcount||'|'||diff FROM psettings"));
		assertEquals("60|b", value("SELECT tcount||'|'||diff FROM ssettings"));
		assertEquals("Player", value("SELECT username FROM myprofile"));
		assertNull(next(practice));
		assertNull(next(singles));
	}

	@Test
	public void profileShowsTheSavedRowAverageStatusAndProgress() {
		// Runs of 40.0 and 45.0 have a mean of 42.5, yet the screen shows 42.0, so the fraction is
		// dropped before the value is formatted.
		sql("INSERT INTO singles(wpm) VALUES('40.0')");
		sql("INSERT INTO singles(wpm) VALUES('45.0')");
		sql("UPDATE myprofile SET username='Ann', status='Genius', lastspeed='45.0', percentage='47.5'");
		sql("UPDATE ssettings SET diff='e'");
		MyProfile profile = open(MyProfile.class);
		assertEquals("Ann", text(profile, R.id.tv_username));
		assertEquals("Genius", text(profile, R.id.tv_status));
		assertEquals("42.0 WPM", text(profile, R.id.tv_avg_speed));
		assertEquals("45.0 WPM", text(profile, R.id.tv_last_speed));
		assertEquals("47.5 %", text(profile, R.id.tv_percentage));
		assertEquals("Expert", text(profile, R.id.tv_currentDiff));
		// With no position saved yet, the screen shows " X ".
		assertEquals(" X ", text(profile, R.id.tv_currentpos));
		// Status Genius with difficulty 'e' shows picture f and the first four progress steps.
		assertEquals(R.drawable.f,
				shadowOf(((ImageView) profile.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
		int[] steps = { R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6,
				R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10, R.id.imageView11 };
		// Steps 0 to 3 of the ten are visible and the rest are hidden.
		for (int i = 0; i < steps.length; i++) {
			assertEquals(i < 4 ? View.VISIBLE : View.INVISIBLE, profile.findViewById(steps[i]).getVisibility());
		}
		// Tapping the name opens Settings.
		profile.findViewById(R.id.tv_username).performClick();
		assertEquals(Settings.class.getName(), next(profile));
	}

	@Test
	public void profileOfANewPlayerShowsNoStepsAndNoAverage() {
		MyProfile profile = open(MyProfile.class);
		// A new player has no saved runs, so the average reads 0.0, and the default 'b' reads as
		// Beginner.
		assertEquals("0.0 WPM", text(profile, R.id.tv_avg_speed));
		assertEquals("Beginner", text(profile, R.id.tv_currentDiff));
		assertEquals(R.drawable.profile,
				shadowOf(((ImageView) profile.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, profile.findViewById(R.id.imageView2).getVisibility());
		profile.onBackPressed();
		assertEquals(Main.class.getName(), next(profile));
		assertTrue(profile.isFinishing());
	}

	@Test
	public void refreshAsksThePositionOnlyWhenOnline() {
		MyProfile profile = open(MyProfile.class);
		// The default connectivity counts as online, so refresh opens CurrentPosition with the
		// local username.
		profile.findViewById(R.id.iv_refreshpos).performClick();
		Intent position = shadowOf(profile).getNextStartedActivity();
		assertEquals(CurrentPosition.class.getName(), position.getComponent().getClassName());
		assertEquals("Player", position.getStringExtra("PLAYER"));

		ConnectivityManager connectivity = profile.getSystemService(ConnectivityManager.class);
		// Both types disconnected: refresh shows a toast and starts nothing.
		for (int type = 0; type < 2; type++) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		profile.findViewById(R.id.iv_refreshpos).performClick();
		assertEquals("Couldn't connect to the internet. Position not refreshed.", ShadowToast.getTextOfLatestToast());
		assertNull(next(profile));

		// A connected wifi-only device counts as online again.
		wifiOnly(profile, NetworkInfo.State.CONNECTED);
		profile.findViewById(R.id.iv_refreshpos).performClick();
		assertEquals(CurrentPosition.class.getName(), next(profile));
	}
}
