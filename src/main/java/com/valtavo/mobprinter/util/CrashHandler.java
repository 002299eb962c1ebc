package com.valtavo.mobprinter.util;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Prints an uncaught exception, starts the given activity class again with the stack trace in the
 * extra "stacktrace", and ends the process.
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
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		System.err.println(stackTrace);
		Intent intent = new Intent(activity, restartClass);
		intent.putExtra("stacktrace", stackTrace.toString());
		activity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
