package com.valtavo.mobprinter.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Prints an uncaught exception, starts the given activity class again, and ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;
	private final Class restartClass;

	public CrashHandler(Activity activity, Class restartClass) {
		this.activity = activity;
		this.restartClass = restartClass;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		exception.printStackTrace();
		activity.startActivity(new Intent(activity, restartClass));
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
