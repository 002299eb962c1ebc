/*
 * AsyncTask whose background step only posts SplashLoadRunner to the activity's UI thread, so the
 * history load itself runs on the main thread. The pre and post steps do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.os.AsyncTask;

public final class SplashLoadTask extends AsyncTask {
	
	protected final Object doInBackground(Object... arg0) {
		this.activity.runOnUiThread(new SplashLoadRunner(this));
		return null;
	}
	
	final SplashActivity activity;
	
	public SplashLoadTask(SplashActivity parentActivity) {
    	this.activity = parentActivity;
    }

	@Override
	protected final void onPreExecute() {}

	@Override
	protected final void onPostExecute(Object result) {}
}
