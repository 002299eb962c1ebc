/*
 * Shows the splash layout, records SplashActivity in AppState, points AppConfig.databaseDirectory
 * at the database folder with a trailing slash, and starts SplashLoadTask; two seconds later run()
 * opens NewsstandActivity and finishes.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;

public class SplashActivity extends Activity implements Runnable{

	/**
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AppState.readerActivityClass = SplashActivity.class;
		AppConfig.databaseDirectory = getDatabasePath(AppConfig.databaseFileName).getParent() + "/";
		new SplashLoadTask(this).execute();
		Handler handler = new Handler();
		// The delay does not wait for SplashLoadTask, so the newsstand may open before the task
		// ends.
		handler.postDelayed(this, 2000);
	}

	@Override
	public void run() {
		Intent intent = new Intent(getApplicationContext(), NewsstandActivity.class);
		startActivity(intent);
		finish();
	}

}
