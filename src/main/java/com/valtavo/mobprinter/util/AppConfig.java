package com.valtavo.mobprinter.util;

import android.os.Environment;

/**
 * Paths, file names, the product table's keys and the server's addresses. The server is a setting:
 * the system property mobprinter.server, read when the class loads.
 */
public final class AppConfig {

	public static String appName = "mobprinter";

	/**
	 * Magazines unpack into externalStoragePath + downloadsDirectoryPath + appName, and their zips
	 * are fetched into externalStoragePath + tempDirectoryPath + appName.
	 */
	public static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	public static String downloadsDirectoryPath = "/Download/";
	public static String tempDirectoryPath = "/tmp/";

	/**
	 * The prebuilt database in the assets, copied into the app's database folder, which
	 * SplashActivity sets before the database is first opened.
	 */
	public static String databaseFileName = "mobprinter.db";
	public static String databaseDirectory;

	/**
	 * Paths from the product list are appended to serverUrl as they come, each starting with "/".
	 */
	public static String serverUrl = System.getProperty("mobprinter.server", "http://localhost:8080");
	public static String productsUrl = serverUrl + "/products";

	public static String productListKey = "products";
	public static String productIdKey = "product_id";
	public static String titleKey = "title";
	public static String descriptionKey = "description";
	public static String paidKey = "paid";
	public static String enableKey = "enabled";
	public static String purchasedKey = "purchased";
	public static String miniatureUrlKey = "custom_miniature_path";
	public static String previewUrlKey = "custom_preview_path";
	public static String zipUrlKey = "custom_zip_path";
	public static String zipFileSizeKey = "custom_zip_size";
	public static String createdAtKey = "created_at_integer";
	public static String updatedAtKey = "updated_at_integer";
	public static String publicationAtKey = "custom_publication_at";
	public static String miniatureUpdatedAtKey = "miniature_updated_at_integer";
	public static String previewUpdatedAtKey = "preview_updated_at_integer";
	public static String zipUpdatedAtKey = "custom_zip_updated_at";
}
