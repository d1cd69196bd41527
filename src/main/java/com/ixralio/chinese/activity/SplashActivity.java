/*
 * Decides at launch whether the dictionary data is in place. InitTask counts the rows of data_cn
 * and, only if there are enough, those of data_en, then records the outcome in errorWhat.
 * onPostExecute opens InstallerActivity or MainActivity and finishes the splash. While the count
 * runs, onCreate also starts SearchIxralioDictionariesService and logs a Firebase event with an
 * empty bundle.
 */
package com.ixralio.chinese.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixralio.chinese.R;
import com.ixralio.chinese.service.SearchIxralioDictionariesService;

public class SplashActivity extends BaseActivity {
	/**
	 * Nothing in this class sets it, so it stays false and onBackPressed swallows every back press
	 * while the splash is up.
	 */
	private boolean isAbleToClose;
	/**
	 * It is written in doInBackground and read in onPostExecute. AsyncTask runs the second only
	 * after the first returns, so the read sees the written value.
	 */
	private Error errorWhat;
	
	enum Error {
		ERROR_NONE,
		ERROR_INSTALL_REQUIRED,
		ERROR_NO_IXRALIO_PRO;
	}
	
	public SplashActivity() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initViews();
		new InitTask().execute();
		startService(new Intent(this, SearchIxralioDictionariesService.class));
        initFirebase();
        Bundle b = new Bundle();
        logFirebaseEvent(b);
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews() {
	}
	
	@Override
	public void onBackPressed() {
		if (isAbleToClose) {
			super.onBackPressed();
		}
	}	

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class InitTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			int totalRecords = 0;
			// One counter is reused: after the Chinese check passes, it is overwritten with the
			// data_en count before the second threshold test.
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			String sqlString =  "SELECT Count(1) FROM data_cn";
			Cursor cursor = db.rawQuery(sqlString, null);
			if (cursor.moveToLast()) {
				totalRecords = cursor.getInt(0);
			}
			cursor.close();
			
			// The dictionary data must be complete, otherwise the installer runs
			if (totalRecords < InstallerActivity.CHINESE_TOTAL_RECORDS) {
				errorWhat = Error.ERROR_INSTALL_REQUIRED;
			} else {
				sqlString = "SELECT Count(1) FROM data_en";
				cursor = db.rawQuery(sqlString, null);
				if (cursor.moveToLast()) {
					totalRecords = cursor.getInt(0);
				}
				cursor.close();
				// The English table is compared against its own fixed count. For example, 95013
				// rows sends the user to the installer, while 95014 or more goes to the main
				// screen.
				if (totalRecords < 95014) {
					errorWhat = Error.ERROR_INSTALL_REQUIRED;
				} else {
					errorWhat = Error.ERROR_NONE;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Nothing in this class sets ERROR_NO_IXRALIO_PRO, so only the installer and main
			// branches are taken. Every branch finishes the splash so back does not return to it.
			if (errorWhat == Error.ERROR_NO_IXRALIO_PRO) {
				startActivity(new Intent(SplashActivity.this, NoIxralioDictProActivity.class));
				SplashActivity.this.finish();
			} else if (errorWhat == Error.ERROR_INSTALL_REQUIRED) {
				startActivity(new Intent(SplashActivity.this, InstallerActivity.class));
				SplashActivity.this.finish();
			} else {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				SplashActivity.this.finish();
			}
		}
	}

	@Override
	protected void onReceivedDataForHttpExecute(String result, int taskRequestCode) {
		
	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem item) {
		
	}


}
