package com.valtavo.mobprinter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public final class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * The folder a product's zip unpacks into.
	 */
	public static File getDownloadFile(String productId) {
		return new File(AppConfig.externalStoragePath + AppConfig.downloadsDirectoryPath + AppConfig.appName, productId);
	}

	/**
	 * The product's page images; "Paginas" and "Miniaturas" beside it hold the full pages and the
	 * thumbnails.
	 */
	public static File getDownloadFolder(String productId) {
		return new File(getDownloadFile(productId), "Baixa");
	}

	public static boolean isDownloadedDirectory(String productId) {
		return getDownloadFolder(productId).isDirectory();
	}

	public static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
