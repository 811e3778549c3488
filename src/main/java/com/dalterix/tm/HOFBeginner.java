/*
 * Lists the stored fame list entries for the Beginner difficulty, fastest first, from the hof
 * table that the fetch screen rebuilds. Each entry becomes a row inflated from a shared item
 * layout and appended to a container. The player's own name gets a star, and a no-data label
 * appears when there are no Beginner rows.
 */
package com.dalterix.tm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HOFBeginner extends Activity {

	SQLiteDatabase db;
	TextView nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hof_beginner);

		db = openOrCreateDatabase("tmaster", MODE_PRIVATE, null);

		this.nodata = (TextView) findViewById(R.id.tv_noone);
		nodata.setVisibility(View.INVISIBLE);

		showFromDb();
	}

	/**
	 * The star compares names with FetchHOF.username, so it can only appear if areYouIn ran
	 * earlier in this process. Speed is shown with a WPM suffix, for example "30.0 WPM".
	 */
	public void showFromDb() {
		Cursor c = db.rawQuery(
				"SELECT name,status,speed FROM hof WHERE diff='Beginner' ORDER BY speed DESC;",
				null);
		startManagingCursor(c);
		LinearLayout layout_main = (LinearLayout) findViewById(R.id.llo_manage);

		if (c.moveToFirst()) {
			do {
				LinearLayout row = (LinearLayout) getLayoutInflater().inflate(
						R.layout.singlelistitem, null);

				ImageView star = (ImageView) row.findViewById(R.id.iv_star);
				star.setVisibility(View.INVISIBLE);

				TextView name = (TextView) row
						.findViewById(R.id.tv_namefromserver);
				name.setText(c.getString(0));
				if (c.getString(0).equals(FetchHOF.username)) {
					star.setVisibility(View.VISIBLE);
				}

				TextView status = (TextView) row
						.findViewById(R.id.tv_statusfromserver);
				status.setText(c.getString(1));

				TextView speed = (TextView) row
						.findViewById(R.id.tv_speedfromserver);
				speed.setText(c.getString(2) + " WPM");

				layout_main.addView(row);
			} while (c.moveToNext());
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
		c.close();
	}

	/**
	 * Back starts the main menu rather than returning to the fetch screen, which has already
	 * finished.
	 */
	public void backAction(View v) {
		startActivity(new Intent(this, Main.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
}
