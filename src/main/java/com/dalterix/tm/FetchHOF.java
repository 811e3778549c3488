/*
 * Refreshes the local copy of the fame list from the remote SOAP service, then opens the fame list
 * screen. When a connection is reported, onCreate starts Fetch, whose background step calls
 * fetchFromServerToDb to rebuild the hof table. Its UI-thread step then uses areYouIn and
 * inWhichDifficulty to tell the player whether they are listed. Without a connection, a dialog
 * offers the wireless settings or the stored list. The static username set by areYouIn is read by
 * the per-difficulty fame list screens to mark the player's own row.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FetchHOF extends Activity {

	SQLiteDatabase db;
	/**
	 * This field is shared with the fame list screens and stays empty until areYouIn has run in
	 * this process.
	 */
	static String username = "";
	Button yes, no;
	TextView dialog_content;
	Dialog dialogbox;
	Fetch f;

	private static String SOAP_ACTION = "http://tempuri.org/FetchBasedOnQuery";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME = "FetchBasedOnQuery";
	private static String URL = "http://demo.examplesoft.example/pendroid/service.asmx?WSDL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_of_fame);

		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);
		dialogbox = new Dialog(this);

		dialogbox.setContentView(R.layout.dialogbox);
		dialogbox.setTitle("Typing Master");
		dialogbox.setCancelable(true);

		this.yes = (Button) dialogbox.findViewById(R.id.button1);
		this.no = (Button) dialogbox.findViewById(R.id.button2);
		this.dialog_content = (TextView) dialogbox.findViewById(R.id.textView1);

		// The Yes and No listeners are attached only in the offline branch, because the dialog is
		// shown only there.
		if (isInternetOn()) {
			f = new Fetch();
			f.execute();
		} else {
			dialog_content
					.setText("No internet connection found. Would you like to enable it now ?");
			dialogbox.show();

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Yes opens the system wireless settings; this screen stays open and starts no
					// fetch afterwards.
					dialogbox.dismiss();
					Intent intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				}
			});

			no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogbox.dismiss();
					Toast.makeText(getApplicationContext(),
							"Loading offline Fame List...", Toast.LENGTH_SHORT)
							.show();
					startActivity(new Intent(FetchHOF.this, HallOfFame.class));
					finish();
				}
			});
		}
	}

	public final boolean isInternetOn() {
		// A mobile or Wi-Fi network that is connected or still connecting counts as online. The
		// else-if branch only sets the value flag already holds, so any other state gives false,
		// including no network info for either radio.
		boolean flag = false;
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections; a device without one of the radios has no info for it
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile.getState() == NetworkInfo.State.CONNECTING)
				|| wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
				|| wifi.getState() == NetworkInfo.State.CONNECTED)) {

			flag = true;

		} else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

			flag = false;
		}
		return flag;
	}

	/**
	 * The profile name is read into the static username, then every hof row is scanned for an
	 * exact, case-sensitive match. With no profile row, username keeps its earlier value.
	 */
	public boolean areYouIn() {
		boolean flag = false;
		Cursor c_username = db.rawQuery("SELECT username FROM myprofile;",
				null);
		if (c_username.moveToFirst()) {
			username = c_username.getString(0);
		}
		c_username.close();

		Cursor c_allname = db.rawQuery("SELECT name FROM hof;", null);
		if (c_allname.moveToFirst()) {
			do {
				String name = c_allname.getString(0);
				if (name.equals(username)) {
					flag = true;
				}
			} while (c_allname.moveToNext());
		}
		c_allname.close();

		return flag;
	}

	/**
	 * This relies on username having been set by areYouIn. It returns the difficulty of the first
	 * matching hof row, or "Unknown" if none matches.
	 */
	public String inWhichDifficulty() {
		String diff = "Unknown";
		Cursor c_forDiff = db.rawQuery(
				"SELECT diff FROM hof WHERE name = ?;",
				new String[] { String.valueOf(username) });
		if (c_forDiff.moveToFirst()) {
			diff = c_forDiff.getString(0);
		}
		c_forDiff.close();

		return diff;
	}

	private class Fetch extends AsyncTask<Void, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(FetchHOF.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Fetching Fame List...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final Void... params) {
			boolean flag = false;
			if (fetchFromServerToDb() == true) {
				flag = true;
			}
			return flag;
		} // end of background

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// Both checks read the freshly rebuilt hof table, so they run only after a successful
			// fetch.
			if (success) {
				Toast.makeText(getApplicationContext(),
						"Fame List upto Date.", Toast.LENGTH_SHORT).show();
				if (areYouIn()) {
					Toast.makeText(
							getApplicationContext(),
							"Yeah! You are in the " + inWhichDifficulty()
									+ " Fame List!", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Error loading the Fame List. Showing offline content...",
						Toast.LENGTH_SHORT).show();
			}
			// Success or not, the fame list screen opens and this one finishes. On failure it
			// shows whatever the hof table holds.
			startActivity(new Intent(FetchHOF.this, HallOfFame.class));
			finish();
		}// end of post
	}

	public boolean fetchFromServerToDb() {
		boolean flag = false;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The query takes the 30 fastest users from each of three difficulties, at most 90 rows.
		// Each row holds name, status, speed and difficulty in that order.
		request.addProperty("strQuery",
				"SELECT firstTbl.Username,firstTbl.Status,firstTbl.Speed,firstTbl.Difficulty "
				+ "FROM (SELECT TOP 30 Username,Status,Speed,Difficulty "
				+ "FROM TypingMaster WHERE Difficulty = 'Expert' ORDER BY SPEED DESC)firstTbl "
				+ "UNION ALL "
				+ "SELECT secondTbl.Username,secondTbl.Status,secondTbl.Speed,secondTbl.Difficulty "
				+ "FROM (SELECT TOP 30 Username,Status,Speed,Difficulty "
				+ "FROM TypingMaster WHERE Difficulty = 'Advanced' ORDER BY Speed DESC)secondTbl "
				+ "UNION ALL "
				+ " SELECT thirdTbl.Username,thirdTbl.Status,thirdTbl.Speed,thirdTbl.Difficulty "
				+ "FROM (SELECT TOP 30 Username,Status,Speed,Difficulty "
				+ "FROM TypingMaster WHERE Difficulty = 'Beginner' ORDER BY Speed DESC)thirdTbl;");
		request.addProperty("strDatabaseName", "TypingMasterDB");
		request.addProperty("strSecretKey", "YOUR_SECRET_KEY");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;

		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			int count = response.getPropertyCount();

			String[] username = new String[count];
			String[] status = new String[count];
			String[] speed = new String[count];
			String[] diff = new String[count];

			// The old table is dropped only after the server has answered, so a call that throws
			// before this point leaves the stored list in place.
			db.execSQL("DROP TABLE hof;");
			// Declaring speed as float gives the column numeric affinity. The text speeds are
			// therefore stored as numbers, and the fame list screens sort them numerically.
			db.execSQL("CREATE TABLE IF NOT EXISTS hof(id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar,status varchar,speed float,diff varchar);");

			for (int i = 0; i < count; i++) {
				SoapObject result = (SoapObject) response.getProperty(i);
				username[i] = result.getProperty(0).toString();
				status[i] = result.getProperty(1).toString();
				speed[i] = result.getProperty(2).toString();
				diff[i] = result.getProperty(3).toString();

				db.execSQL("INSERT INTO hof(name,status,speed,diff)VALUES(?,?,?,?);",
						new Object[] { username[i], status[i], speed[i], diff[i] });

			}
			Log.d("FETCH&INSERT ALL:", "HALL OF FAME READY.");
			flag = true;
		} catch (Exception e) {
			Log.d("ERROR HOF INSERT: ", e.toString());
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	public void backAction(View v) {
		// Cancelling the task means its onPostExecute does not run, so the fame list does not open
		// after the user has gone back.
		if (f != null) {
			f.cancel(true);
		}
		startActivity(new Intent(this, Main.class));
		finish();
	}

	// the fetch is cancelled first, so it writes nothing more through the closed database
	@Override
	protected void onDestroy() {
		if (f != null) {
			f.cancel(true);
		}
		db.close();
		super.onDestroy();
	}

	public void refreshAction(View v) {

	}
}
