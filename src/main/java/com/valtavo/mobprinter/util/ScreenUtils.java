package com.valtavo.mobprinter.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {

	/**
	 * @return the width and the height in pixels
	 */
	public static int[] getScreenSize(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}

	/**
	 * @return 8 when the screen is wider than tall, for the two-page layout, and 7 otherwise
	 */
	public static int getOrientation(WindowManager windowManager) {
		int[] size = getScreenSize(windowManager);
		return size[0] > size[1] ? 8 : 7;
	}

	public static int getScreenType(WindowManager windowManager) {
		return getOrientation(windowManager);
	}
}
