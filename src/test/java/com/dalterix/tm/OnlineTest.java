/*
 * Tests the screens that use the web service, against a stub service started before and stopped
 * after each test. The stub's store is an H2 in-memory database in SQL Server mode, which the
 * tests seed and read over JDBC. Answers do not arrive at once, so the tests use waitFor to run
 * the main looper until the next screen or the expected toast appears. Each test then checks the
 * service table, the local database, toasts and started screens. The cases are publishing a
 * profile, asking a player's position, rebuilding the fame list, and having no connection, where
 * the dialog offers the wireless settings.
 */
package com.dalterix.tm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.WebService;

public class OnlineTest extends AppTest {

	private WebService service;

	@Before
	public void startService() throws Exception {
		// A new stub for each test, paired with stop in the @After method.
		service = WebService.start();
	}

	@After
	public void stopService() throws SQLException {
		service.stop();
	}

	private static Connection serviceDb() throws SQLException {
		// A named H2 in-memory database is shared by every connection in the JVM that uses that
		// name. It lasts only while at least one connection to it stays open.
		return new org.h2.Driver().connect("jdbc:h2:mem:TypingMasterDB;MODE=MSSQLServer", new Properties());
	}

	private static void serviceSql(String statement) throws SQLException {
		try (Connection c = serviceDb()) {
			c.createStatement().execute(statement);
		}
	}

	/** The service's players, one "Username|Password|Status|Speed|Difficulty|Mailid" line each. */
	private static String players() throws SQLException {
		StringBuilder rows = new StringBuilder();
		try (Connection c = serviceDb(); ResultSet r = c.createStatement().executeQuery(
				"SELECT Username,Password,Status,Speed,Difficulty,Mailid FROM TypingMaster ORDER BY Username")) {
			while (r.next()) {
				for (int i = 1; i <= 6; i++) {
					// Columns are read as text, so a numeric speed of 12 reads back as "12.0". A
					// row looks like "Ann|pw|Adept|12.0|Advanced|Not Available", ending in a
					// newline.
					rows.append(r.getString(i)).append(i < 6 ? "|" : "\n");
				}
			}
		}
		return rows.toString();
	}

	private static Intent waitForNextScreen(Activity screen) throws InterruptedException {
		// peek leaves the intent queued, so the get that follows returns and removes that same
		// intent.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void waitForToast(String text) throws InterruptedException {
		// Objects.equals copes with the null text there is before any toast has shown.
		waitFor(() -> Objects.equals(text, ShadowToast.getTextOfLatestToast()));
	}

	private static void offline(Activity screen) {
		ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
		// Types 0 and 1 are TYPE_MOBILE and TYPE_WIFI, and both are marked disconnected.
		for (int type = 0; type < 2; type++) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
	}

	/** A device whose settings app answers the wireless settings action, and that refuses unknown screens. */
	private static void withSettingsApp() throws Exception {
		// Registers a settings activity with a filter for the wireless settings action, so that
		// intent resolves. checkActivities(true) makes starting an intent that resolves to nothing
		// throw instead of being recorded.
		ComponentName wireless = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wireless);
		IntentFilter filter = new IntentFilter(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wireless, filter);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Says yes to the offline dialog, which opens the wireless settings. */
	private static void yesOpensTheSettings(Activity screen) {
		// button1 is the yes answer.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(screen).getNextStartedActivity().getAction());
	}

	private static Publish publishAs(String name, String password) {
		Publish publish = open(Publish.class);
		((EditText) publish.findViewById(R.id.et_name_for_publish)).setText(name);
		((EditText) publish.findViewById(R.id.et_password_for_publish)).setText(password);
		// Calls the publish button's handler directly, with no view.
		publish.publishAction(null);
		return publish;
	}

	@Test
	public void publishInsertsANewPlayerThenUpdatesIt() throws Exception {
		// The local status, last speed and difficulty 'a' go into the published row, where 'a'
		// appears as Advanced and, in the second round, 'e' as Expert.
		sql("UPDATE myprofile SET status='Adept', lastspeed='12.0'");
		sql("UPDATE ssettings SET diff='a'");
		Publish publish = publishAs("Ann", "pw");
		assertEquals("12.0 WPM", ((TextView) publish.findViewById(R.id.tv_wpm_for_publish)).getText().toString());
		Intent position = waitForNextScreen(publish);
		assertEquals(CurrentPosition.class.getName(), position.getComponent().getClassName());
		assertEquals("Ann", position.getStringExtra("PLAYER"));
		assertEquals("Profile published.", ShadowToast.getTextOfLatestToast());
		// A new player's Mailid is "Not Available", and the local profile then keeps the chosen
		// name and password.
		assertEquals("Ann|pw|Adept|12.0|Advanced|Not Available\n", players());
		assertEquals("Ann|pw", value("SELECT username||'|'||password FROM myprofile"));

		sql("UPDATE myprofile SET status='Genius', lastspeed='16.0'");
		sql("UPDATE ssettings SET diff='e'");
		// The same name and password again update the one row in place, with the toast "Profile
		// updated.".
		publish = publishAs("Ann", "pw");
		assertEquals(CurrentPosition.class.getName(), waitForNextScreen(publish).getComponent().getClassName());
		assertEquals("Profile updated.", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann|pw|Genius|16.0|Expert|Not Available\n", players());
	}

	@Test
	public void publishRefusesAWrongPasswordAndEmptyFields() throws Exception {
		// Seeds an existing player whose stored password differs from the one typed next.
		serviceSql("INSERT INTO TypingMaster VALUES('Ann','pw','Adept',12,'Advanced','-')");
		Publish publish = publishAs("Ann", "guess");
		// The refusal comes back from the service, so the test polls for the toast.
		waitForToast("Player exists, Password incorrect.");
		assertNull(next(publish));
		// The service checks the password; the stored one never reaches the app.
		assertNotEquals("pw", publish.password_from_server);
		assertEquals("Ann|pw|Adept|12.0|Advanced|-\n", players());

		// A blank password is refused at once, since the toast is checked without waiting, and no
		// screen starts.
		publish = publishAs("Ann", " ");
		assertEquals("These fields are for your identity. Please fill them up.", ShadowToast.getTextOfLatestToast());
		assertNull(next(publish));
	}

	@Test
	public void publishOfflineAsksAndNoGoesBackToTheProfile() throws Exception {
		Publish publish = open(Publish.class);
		// The offline state set here still holds for the new Publish screen that publishAs opens.
		offline(publish);
		publish = publishAs("Ann", "pw");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("No internet connection found. Would you like to enable it now ?",
				((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		// No opens the profile and finishes Publish.
		dialog.findViewById(R.id.button2).performClick();
		assertEquals(MyProfile.class.getName(), next(publish));
		assertTrue(publish.isFinishing());

		// A device with only wifi, and that wifi disconnected, also counts as offline; yes then
		// opens the wireless settings.
		wifiOnly(publish, NetworkInfo.State.DISCONNECTED);
		withSettingsApp();
		yesOpensTheSettings(publishAs("Ann", "pw"));
	}

	@Test
	public void positionIsThePlacesInThePlayersList() throws Exception {
		// Two players are in the Advanced list, and the one asked for, at 12 WPM, ranks behind the
		// one at 20, so the saved position is 2. The Beginner player does not count.
		serviceSql("INSERT INTO TypingMaster VALUES('Bob','x','Master',20,'Advanced','-'),"
				+ "('Ann','pw','Adept',12,'Advanced','-'),('Cy','x','Typing Master',30,'Beginner','-')");
		CurrentPosition position = open(new Intent(RuntimeEnvironment.getApplication(), CurrentPosition.class)
				.putExtra("PLAYER", "Ann"), CurrentPosition.class);
		assertEquals(MyProfile.class.getName(), waitForNextScreen(position).getComponent().getClassName());
		assertEquals("Your position updated.", ShadowToast.getTextOfLatestToast());
		// The comment names the list the player was ranked in.
		assertEquals("2|Position In Advanced Fame List: ", value("SELECT currentpos||'|'||poscmnt FROM myprofile"));
	}

	@Test
	public void aPlayerNotListedHasTheirPositionCleared() throws Exception {
		// Seeds an earlier position so the test can see it cleared.
		sql("UPDATE myprofile SET currentpos='2', poscmnt='Position In Advanced Fame List: '");
		CurrentPosition position = open(new Intent(RuntimeEnvironment.getApplication(), CurrentPosition.class)
				.putExtra("PLAYER", "Zed"), CurrentPosition.class);
		assertEquals(MyProfile.class.getName(), waitForNextScreen(position).getComponent().getClassName());
		assertEquals("Sorry, You are not in the Fame List.", ShadowToast.getTextOfLatestToast());
		// A name the service lacks gets " X " and the comment without a difficulty.
		assertEquals(" X |Position In Fame List: ", value("SELECT currentpos||'|'||poscmnt FROM myprofile"));
	}

	@Test
	public void fetchRebuildsTheFameListAndEachTabShowsItsPlayers() throws Exception {
		// Three players plus 31 Expert players, E1 to E31, with speeds 1 to 31.
		StringBuilder experts = new StringBuilder("INSERT INTO TypingMaster VALUES('Bob','x','Master',20,'Advanced','-'),"
				+ "('Ann','pw','Adept',12,'Advanced','-'),('Cy','x','Typing Master',30,'Beginner','-')");
		for (int i = 1; i <= 31; i++) {
			experts.append(",('E").append(i).append("','x','Genius',").append(i).append(",'Expert','-')");
		}
		serviceSql(experts.toString());
		sql("UPDATE myprofile SET username='Ann'");
		// A stale local row, which the fetch must remove.
		sql("INSERT INTO hof(name,status,speed,diff) VALUES('Old','Novice',1,'Beginner')");

		FetchHOF fetch = open(FetchHOF.class);
		assertEquals(HallOfFame.class.getName(), waitForNextScreen(fetch).getComponent().getClassName());
		assertEquals("Yeah! You are in the Advanced Fame List!", ShadowToast.getTextOfLatestToast());
		// Worked: 31 Expert players are sent but only 30 are kept, and the dropped one is the
		// slowest, so the lowest kept speed is 2. Advanced keeps 2, Beginner keeps 1, and the old
		// row is gone.
		assertEquals("0|30|2|1", value("SELECT sum(name='Old')||'|'||sum(diff='Expert')||'|'||sum(diff='Advanced')"
				+ "||'|'||sum(diff='Beginner') FROM hof"));
		assertEquals("2", value("SELECT min(speed) FROM hof WHERE diff='Expert'"));

		ViewGroup advanced = (ViewGroup) open(HOFAdvanced.class).findViewById(R.id.llo_manage);
		assertEquals(2, advanced.getChildCount());
		String[] names = { "Bob", "Ann" };
		String[] speeds = { "20 WPM", "12 WPM" };
		int[] star = { View.INVISIBLE, View.VISIBLE };
		// Rows come fastest first. The star is visible only on the row whose name matches the
		// local username set above.
		for (int i = 0; i < 2; i++) {
			View row = advanced.getChildAt(i);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_namefromserver)).getText().toString());
			assertEquals(speeds[i], ((TextView) row.findViewById(R.id.tv_speedfromserver)).getText().toString());
			assertEquals(star[i], row.findViewById(R.id.iv_star).getVisibility());
		}
		HOFBeginner beginner = open(HOFBeginner.class);
		assertEquals(1, ((ViewGroup) beginner.findViewById(R.id.llo_manage)).getChildCount());
		// The no-one text is hidden when a list has rows.
		assertEquals(View.INVISIBLE, beginner.findViewById(R.id.tv_noone).getVisibility());
		assertEquals(30, ((ViewGroup) open(HOFExpert.class).findViewById(R.id.llo_manage)).getChildCount());
	}

	@Test
	public void anEmptyTabSaysNoOne() {
		// The hof table is empty on a fresh database, so the Expert tab shows the no-one text and
		// no rows.
		HOFExpert expert = open(HOFExpert.class);
		assertEquals(View.VISIBLE, expert.findViewById(R.id.tv_noone).getVisibility());
		assertEquals(0, ((ViewGroup) expert.findViewById(R.id.llo_manage)).getChildCount());
	}

	@Test
	public void fetchOfflineAsksAndNoShowsTheOfflineList() throws Exception {
		// The offline state set through Main's manager also applies to FetchHOF.
		offline(main);
		FetchHOF fetch = open(FetchHOF.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("No internet connection found. Would you like to enable it now ?",
				((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		dialog.findViewById(R.id.button2).performClick();
		// No falls back to the stored list with a toast.
		assertEquals("Loading offline Fame List...", ShadowToast.getTextOfLatestToast());
		assertEquals(HallOfFame.class.getName(), next(fetch));

		wifiOnly(main, NetworkInfo.State.DISCONNECTED);
		withSettingsApp();
		yesOpensTheSettings(open(FetchHOF.class));
	}

	@Test
	public void hallOfFameHoldsThreeTabsAndRefreshFetchesAgain() {
		HallOfFame hall = open(HallOfFame.class);
		TabHost tabs = hall.getTabHost();
		String[] tags = { "Beginner", "Advanced", "Expert" };
		Class<?>[] lists = { HOFBeginner.class, HOFAdvanced.class, HOFExpert.class };
		for (int i = 0; i < 3; i++) {
			// Each tab's tag maps to its list screen, read from the intent that fills the tab.
			assertEquals(lists[i].getName(), shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent()
					.getComponent().getClassName());
		}
		// Refresh starts FetchHOF again.
		hall.refreshAction(null);
		assertEquals(FetchHOF.class.getName(), next(hall));
		hall.onBackPressed();
		assertEquals(Main.class.getName(), next(hall));
	}
}
