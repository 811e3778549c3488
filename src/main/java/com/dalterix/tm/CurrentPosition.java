/*
 * Asks the remote SOAP service for the player's rank within the fame list of their own difficulty,
 * stores the result in the local profile and returns to the profile screen. onCreate reads the
 * player name from the intent and starts FetchCurrentPosition, whose background step calls
 * fetchPosition. fetchPosition fills currentpos, currentdiff_fromserver and fetchFailed.
 * onPostExecute then reads these on the UI thread and picks one of three outcomes. The screen
 * finishes after that step whatever the outcome.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CurrentPosition extends Activity {

	private static String SOAP_ACTION = "http://tempuri.org/FetchBasedOnQuery";
	private static String METHOD_NAME = "FetchBasedOnQuery";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String URL = "http://demo.examplesoft.example/pendroid/service.asmx?WSDL";

	String currentpos = " X ";
	String currentdiff_fromserver = "Unknown";
	SQLiteDatabase db;
	// set when the service could not be asked, so the stored position is kept
	boolean fetchFailed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);

		// If the intent has no extras, reading the name throws, the error is logged and an empty
		// name is sent instead.
		String player = "";
		try {
			player = getIntent().getExtras().getString("PLAYER");
		} catch (Exception e) {
			Log.d("ERROR IN CURR POS:", e.toString());
		}
		FetchCurrentPosition fcp = new FetchCurrentPosition();
		fcp.execute(player);
	}

	public boolean fetchPosition(String playername) {
		boolean flag = false;
		// Quotes are doubled so the name stays a literal in the server query
		String safeName = playername == null ? null : playername.replace("'", "''");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The server ranks every user of this player's difficulty by descending speed and returns
		// only this player's row, holding the position and then the difficulty.
		request.addProperty(
				"strQuery",
				"SELECT Table1.Position,Table1.Difficulty "
						+ "FROM (SELECT Username,ROW_NUMBER() OVER (ORDER BY Speed DESC) AS Position,Difficulty "
						+ "FROM TypingMaster where Difficulty = (select Difficulty from TypingMaster where Username = " + " '" + safeName
						+ "'))AS Table1 WHERE Username = '" + safeName + "';");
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

			// An empty response means the player has no row. Then flag and fetchFailed both stay
			// false, which onPostExecute reports as not being in the list.
			if (response.getPropertyCount() > 0) {
				SoapObject result = (SoapObject) response.getProperty(0);
				if (result != null) {
					flag = true;
					currentpos = result.getProperty(0).toString();
					// The label is built from the difficulty column, for example "Position In
					// Expert Fame List: ".
					currentdiff_fromserver = "Position In "
							+ result.getProperty(1).toString() + " Fame List: ";
				}
			}
		} catch (Exception e) {
			fetchFailed = true;
			Log.d("ERROR FETCH POS: ", e.toString());
		}
		return flag;
	}

	class FetchCurrentPosition extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				CurrentPosition.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Updating your position...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			boolean flag = false;

			if (fetchPosition(params[0]) == true) {
				flag = true;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// These updates have no WHERE clause, so they apply to every myprofile row.
			if (success) {
				db.execSQL("UPDATE myprofile SET currentpos=?;",
						new Object[] { currentpos });
				db.execSQL("UPDATE myprofile SET poscmnt=?;",
						new Object[] { currentdiff_fromserver });
				Toast.makeText(getApplicationContext(),
						"Your position updated.", Toast.LENGTH_SHORT).show();
			} else if (fetchFailed) {
				Toast.makeText(getApplicationContext(),
						"Couldn't connect to the internet. Position not refreshed.",
						Toast.LENGTH_SHORT).show();
			} else {
				// The player is not ranked, so the stored position and label go back to their
				// defaults.
				db.execSQL("UPDATE myprofile SET currentpos=' X ';");
				db.execSQL("UPDATE myprofile SET poscmnt='Position In Fame List: ';");
				Toast.makeText(getApplicationContext(),
						"Sorry, You are not in the Fame List.",
						Toast.LENGTH_SHORT).show();
			}
			// the database is used no more once the position is stored
			db.close();
			startActivity(new Intent(CurrentPosition.this, MyProfile.class));
			finish();
		}
	}
}
