package com.dalterix.tm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Publish extends Activity {

	// SOAP
	private static String SOAP_ACTION_EXECUTE = "http://tempuri.org/ExecuteQuery";
	private static String METHOD_NAME_EXECUTE = "ExecuteQuery";
	private static String SOAP_ACTION_FETCH = "http://tempuri.org/FetchBasedOnQuery";
	private static String METHOD_NAME_FETCH = "FetchBasedOnQuery";
	private static String NAMESPACE = "http://tempuri.org/";

	private static String URL = "http://webservice.example/service.asmx?WSDL";

	String player;
	String pass;
	// "1" when the service found the typed password right for the player, else "0"
	String password_from_server;
	// set when the service could not be asked whether the player exists
	boolean checkFailed;
	String scurrentDiff;
	String sspeed;
	String sstatus;

	SQLiteDatabase db;
	EditText name;
	EditText password;
	TextView speed;
	TextView status;
	TextView currentDiff;

	// progress dialog shown while talking to the service
	private ProgressDialog dialog = null;

	// dialogbox
	Dialog dialogbox;
	TextView dialog_content;
	Button yes;
	Button no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish);

		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);

		// progress dialog shown while talking to the service
		dialog = new ProgressDialog(this);

		// dialogbox
		dialogbox = new Dialog(Publish.this);
		dialogbox.setContentView(R.layout.dialogbox);
		dialogbox.setTitle("Typing Master");
		dialogbox.setCancelable(true);
		yes = (Button) dialogbox.findViewById(R.id.button1);
		no = (Button) dialogbox.findViewById(R.id.button2);
		dialog_content = (TextView) dialogbox.findViewById(R.id.textView1);

		name = (EditText) findViewById(R.id.et_name_for_publish);
		password = (EditText) findViewById(R.id.et_password_for_publish);
		speed = (TextView) findViewById(R.id.tv_wpm_for_publish);
		status = (TextView) findViewById(R.id.tv_status_for_publish);
		currentDiff = (TextView) findViewById(R.id.tv_diff_for_publish);

		// for username,status,lastspeed
		Cursor c_myprofile = db
				.rawQuery(
						"SELECT username,status,lastspeed FROM myprofile;",
						null);
		// Only the first myprofile row is used. With no row the fields and sspeed/sstatus stay
		// unset.
		if (c_myprofile.moveToFirst()) {
			sstatus = c_myprofile.getString(1);
			sspeed = c_myprofile.getString(2);

			name.setText(c_myprofile.getString(0));
			status.setText(sstatus);
			speed.setText(sspeed + " WPM");
		}
		c_myprofile.close();

		// for password
		Cursor c_forPassword = db
				.rawQuery("SELECT password FROM myprofile;", null);
		if (c_forPassword.moveToFirst()) {
			// A stored single space stands for "no password saved", so the field is left blank.
			if (!c_forPassword.getString(0).equals(" ")) {
				password.setText(c_forPassword.getString(0));
			}
		}
		c_forPassword.close();

		// for diff
		Cursor c_ssettings = db.rawQuery("SELECT diff FROM ssettings;",
				null);
		// Only "b", "a" and "e" are mapped. Any other code leaves scurrentDiff as it was, which is
		// null on a fresh activity.
		if (c_ssettings.moveToFirst()) {
			if (c_ssettings.getString(0).equals("b")) {
				scurrentDiff = "Beginner";
			} else if (c_ssettings.getString(0).equals("a")) {
				scurrentDiff = "Advanced";
			} else if (c_ssettings.getString(0).equals("e")) {
				scurrentDiff = "Expert";
			}
			currentDiff.setText(scurrentDiff);
		}
		c_ssettings.close();
	}

	// Action for Publish BUTTON
	public void publishAction(View v) {
		// getting data from et and storing them as string
		player = name.getText().toString().trim();
		// Both values are trimmed, so input of only spaces is treated as empty below.
		pass = password.getText().toString().trim();

		// for empty strings for name & password
		if (player.equals("") || pass.equals("")) {
			Toast.makeText(
					getApplicationContext(),
					"These fields are for your identity. Please fill them up.",
					Toast.LENGTH_SHORT).show();
		}

		// method calling and validation
		else {
			// for checking on internet connection

			// if connection found
			if (isInternetOn()) {

				// show the progress dialog
				dialog.setMessage("Please wait...");
				dialog.show();

				// to check for the correctivity of player name & password
				CheckForPlayer isPlayerExist = new CheckForPlayer();
				isPlayerExist.execute(player);
			}

			// else if connection is not found
			else {
				// dialog box call
				dialog_content
						.setText("No internet connection found. Would you like to enable it now ?");
				dialogbox.show();

				// when user says yes for enabling the connection
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog is dismissed
						dialogbox.dismiss();

						Intent intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						startActivity(intent);
					}
				});

				// when user says no for enabling the connection
				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// dialog is dismissed
						dialogbox.dismiss();

						// backAction does not use its View argument, so null is passed.
						backAction(null);
					}
				});
			}
		}
	}

	// Asynctask to execute the method for checking the player's entry
	private class CheckForPlayer extends AsyncTask<String, Void, Boolean> {

		// method calling for checking on database
		protected Boolean doInBackground(String... player) {
			Boolean isExists = false;
			// if player is pre-existing
			if (checkForPlayer(player[0])) {
				isExists = true;
			}

			return isExists;
		}

		protected void onPostExecute(Boolean isExists) {
			// The progress dialog stays up when chaining to UpdatePlayerInfo or InsertPlayerInfo;
			// their onPostExecute dismisses it.
			if (isExists) // Player Exists
			{
				// password_from_server is only set when checkForPlayer found the name, so it is
				// read only inside this branch. "1" means the typed password matched.
				if (password_from_server.equals("1")) {
					UpdatePlayerInfo upi = new UpdatePlayerInfo();
					upi.execute();
				} else {
					// close the progress dialog
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(getApplicationContext(),
							"Player exists, Password incorrect.",
							Toast.LENGTH_SHORT).show();
				}
			} else if (checkFailed) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(),
						"Profile could't be published.", Toast.LENGTH_SHORT).show();
			} else { // Player doesn't exist
				InsertPlayerInfo ipi = new InsertPlayerInfo();
				ipi.execute();
			}
		}
	}

	// escapes single quotes for use inside a quoted SQL literal
	private static String sqlQuote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// For checking whether the player exists or not
	public boolean checkForPlayer(String playerName) {
		boolean isExists = false;
		// Reset on every call, so a failure from an earlier tap does not carry over.
		checkFailed = false;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_FETCH);
		// the service compares the password, so the stored one never leaves it
		request.addProperty("strQuery",
				"SELECT Username,CASE WHEN Password = '" + sqlQuote(pass)
						+ "' THEN 1 ELSE 0 END AS PasswordMatches FROM TypingMaster WHERE Username = '"
						+ sqlQuote(playerName) + "';");
		request.addProperty("strDatabaseName", "TypingMasterDB");
		request.addProperty("strSecretKey", "SECRET_KEY_PLACEHOLDER");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// Formats the request the way a .NET ASMX service expects, as with the tempuri.org
		// namespace above.
		envelope.dotNet = true;
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_FETCH, envelope);
			// FetchBasedOnQuery is read through getResponse (the result element), while
			// ExecuteQuery callers read bodyIn directly.
			SoapObject response = (SoapObject) envelope.getResponse();

			// if property count>0, then network has responded, so continue
			if (response.getPropertyCount() > 0) {
				SoapObject result = (SoapObject) response.getProperty(0);
				if (result != null) {
					Log.d("PLAYER NAME FROM SERVER:", result.getProperty(0)
							.toString());
					Log.d("PLAYER NAME FROM DB:", playerName);
					// The comparison is exact and case-sensitive against the trimmed input. A row
					// differing only in case counts as "not found" and leads to an insert.
					if (result.getProperty(0).toString().equals(playerName)) {
						isExists = true;
						password_from_server = result.getProperty(1)
								.toString();
					}
				}
			}
		} catch (Exception e) {
			checkFailed = true;
			Log.d("ERROR CHECK PLAYER: ", e.toString());
		}

		return isExists;
	}

	// For updating the existing player
	public boolean updatePlayerInfo() {
		boolean isUpdated = false;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_EXECUTE);
		request.addProperty("strQuery",
				"UPDATE TypingMaster SET Speed = '" + sqlQuote(sspeed) + "', Status = '"
						+ sqlQuote(sstatus) + "', Difficulty = '" + sqlQuote(scurrentDiff)
						+ "' where Username = '" + sqlQuote(player) + "';");
		request.addProperty("strDatabaseName", "TypingMasterDB");
		request.addProperty("strSecretKey", "SECRET_KEY_PLACEHOLDER");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_EXECUTE, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			int count = response.getPropertyCount();

			// if count > 0 then the service has responded
			if (count > 0) {
				Log.d("UPDATE: ", response.getProperty(0).toString());
				isUpdated = true;
			}
		} catch (Exception e) {
			Log.d("ERROR UPDATE: ", e.toString());
			isUpdated = false;
		}

		return isUpdated;
	}

	private class InsertPlayerInfo extends AsyncTask<Void, Void, Boolean> {

		// method calling
		protected Boolean doInBackground(Void... unused) {
			Boolean isInserted = false;
			if (insertPlayerInfo()) {
				isInserted = true;
			}

			return isInserted;
		}

		protected void onPostExecute(Boolean isInserted) {
			// close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (isInserted) {
				// toast for the result
				Toast.makeText(getApplicationContext(), "Profile published.",
						Toast.LENGTH_SHORT).show();

				// store password and username locally
				db.execSQL("UPDATE myprofile SET password=?;", new Object[] { pass });
				db.execSQL("UPDATE myprofile SET username=?;", new Object[] { player });

				// open the CurrentPosition screen
				Intent i = new Intent(Publish.this, CurrentPosition.class);
				// pass the player name in the intent
				i.putExtra("PLAYER", player);
				// goto the CurrentPosition Activity
				startActivity(i);
			} else {
				// toast for the result
				Toast.makeText(getApplicationContext(),
						"Profile could't be published.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private class UpdatePlayerInfo extends AsyncTask<Void, Void, Boolean> {

		// method calling
		protected Boolean doInBackground(Void... unused) {
			Boolean isUpdated = false;
			if (updatePlayerInfo()) {
				isUpdated = true;
			}
			return isUpdated;
		}

		protected void onPostExecute(Boolean isUpdated) {
			// close the progress dialog
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (isUpdated) {
				// toast for the result
				Toast.makeText(getApplicationContext(), "Profile updated.",
						Toast.LENGTH_SHORT).show();

				// store password and username locally
				db.execSQL("UPDATE myprofile SET password=?;", new Object[] { pass });
				db.execSQL("UPDATE myprofile SET username=?;", new Object[] { player });

				// open the CurrentPosition screen
				Intent i = new Intent(Publish.this, CurrentPosition.class);
				// pass the player name in the intent
				i.putExtra("PLAYER", player);
				// goto the CurrentPosition Activity
				startActivity(i);
			} else {
				// toast for the result
				Toast.makeText(getApplicationContext(),
						"Profile couldn't be updated.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// For inserting new profile info in the database
	public boolean insertPlayerInfo() {
		boolean isInserted = false;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_EXECUTE);
		request.addProperty(
				"strQuery",
				"INSERT INTO TypingMaster (Username,Password,Status,Speed,Difficulty,Mailid)VALUES('"
						+ sqlQuote(player) + "','" + sqlQuote(pass) + "','" + sqlQuote(sstatus) + "','"
						+ sqlQuote(sspeed) + "','" + sqlQuote(scurrentDiff) + "','"
						+ sqlQuote(getOwnerEmail()) + "');");
		request.addProperty("strDatabaseName", "TypingMasterDB");
		request.addProperty("strSecretKey", "SECRET_KEY_PLACEHOLDER");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_EXECUTE, envelope);
			SoapObject response = (SoapObject) envelope.bodyIn;
			int count = response.getPropertyCount();

			// As with the update, any returned property counts as inserted.
			if (count > 0) {
				Log.d("INSERT: ", response.getProperty(0).toString());
				isInserted = true;
			}
		} catch (Exception e) {
			Log.d("ERROR INSERT: ", e.toString());
			isInserted = false;
		}

		return isInserted;
	}

	// Action for Back BUTTON
	public void backAction(View v) {
		// goto the previous activity
		startActivity(new Intent(this, MyProfile.class));
		// Finishing after starting MyProfile means this screen is not left on the back stack; the
		// hardware back button takes the same path.
		finish();
	}

	// When the user click hardware back button
	@Override
	public void onBackPressed() {
		backAction(null);
	}

	// for checking on internet connection
	public final boolean isInternetOn() {

		boolean isConnected = false;

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// for internet connection
		// a device without a mobile or a wifi radio has no info for it
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// CONNECTING counts as online, so the SOAP call may still fail and end in the checkFailed
		// branch.
		if (mobile != null && (mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile.getState() == NetworkInfo.State.CONNECTING)
				|| wifi != null && (wifi.getState() == NetworkInfo.State.CONNECTING
				|| wifi.getState() == NetworkInfo.State.CONNECTED)) {
			isConnected = true;
		}

		// else if the internet connection is disconnected then
		else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
			isConnected = false;
		}

		return isConnected;
	}

	// for music in the Activity
	MediaPlayer bgm_main;

	/**
	 * Any earlier player is stopped and released before a new one is created, so only one track
	 * plays. Each onResume therefore restarts the music from the beginning.
	 */
	protected void playFromResource(int id) {
		if (bgm_main != null) {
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
		super.onResume();
	}

	@Override
	protected void onPause() {
		// A stopped MediaPlayer is not restarted here; onResume builds a fresh one instead.
		bgm_main.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bgm_main.release();
		super.onDestroy();
	}

	// Getting the owner email
	public String getOwnerEmail() {
		// Find the Google account type.
		AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);

		Account[] list = manager.getAccounts();

		String gmail = "Not Available";

		// Takes the first account of type "com.google". With none, the placeholder text "Not
		// Available" is sent as Mailid.
		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				gmail = account.name;

				Log.d("USER:", gmail);
				break;
			}
		}

		return gmail;
	}
}
