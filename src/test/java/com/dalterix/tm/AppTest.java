package com.dalterix.tm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared set-up of the screen tests: the host's media info, and Main started first as on a device. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	Main main;

	@Before
	public void startFromMain() {
		// Gives every media source a one-hour duration (3600000 ms) and no preparation delay, so
		// sound playback can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Main runs first in each test because its first start creates the tables and default rows
		// the other screens read.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static SQLiteDatabase db() {
		// Opens by name the database the app uses, so the tests read and write its rows.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("tmaster", 0, null);
	}

	static void sql(String statement) {
		// Each statement uses its own connection, closed at once.
		try (SQLiteDatabase db = db()) {
			db.execSQL(statement);
		}
	}

	/** The first column of the query's first row. */
	static String value(String query) {
		try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(query, null)) {
			// Null when the query gives no row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static void idle(long millis) {
		// Moves the main looper's clock forward, running every posted task due in that span; this
		// is what drives the countdowns.
		shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the condition holds, while background tasks work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The work runs on real threads, so this waits in wall-clock time, up to ten seconds,
		// before the assert reports the last state.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Makes the device one with a wifi radio alone, in the given state. */
	static void wifiOnly(Activity screen, NetworkInfo.State state) {
		ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
		// With no mobile network info, wifi is the only radio the app can find.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** The screen that the activity started last, or null. */
	static String next(Activity activity) {
		// Takes the intent off the shadow's list, so the next call sees the one started after it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
	}
}
