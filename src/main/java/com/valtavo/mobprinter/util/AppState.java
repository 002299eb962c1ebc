package com.valtavo.mobprinter.util;

import android.app.Activity;

import com.valtavo.mobprinter.adapters.NewsstandAdapter;
import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the activities, fragments and tasks of the app.
 */
public final class AppState {

	/**
	 * The newsstand, which the download and details code casts to NewsstandActivity.
	 */
	public static Activity currentActivity;

	/**
	 * The reader, which the marker and page code casts to ReaderActivity.
	 */
	public static Activity mainActivity;

	/**
	 * The activity class on screen: SplashActivity, NewsstandActivity or ReaderActivity.
	 */
	public static Class readerActivityClass;

	public static boolean readerOpen = false;

	public static boolean handlingBack = false;

	public static boolean dataLoaded = false;

	/**
	 * The products the grid shows, after the filter.
	 */
	public static ArrayList<Product> downloadedList = new ArrayList<Product>();

	/**
	 * Every product known, before the filter.
	 */
	public static ArrayList<Product> pendingDownloads = new ArrayList<Product>();

	/**
	 * Products by product id.
	 */
	public static HashMap<String, Product> pageCache = new HashMap<String, Product>();

	public static NewsstandAdapter productFilter;

	/**
	 * The product id of the magazine shown in the details panel.
	 */
	public static String selectedTitle;

	/**
	 * The product id of the magazine open in the reader, its pages, and the page to open it at.
	 */
	public static String currentMagazineId;

	public static ProductGroup currentIssue;

	public static int readerPage = 0;

	/**
	 * The markers the marker list shows, and all markers of the open magazine.
	 */
	public static ArrayList<Marker> listedMarkers = new ArrayList<Marker>();

	public static ArrayList<Marker> markers = new ArrayList<Marker>();

	/**
	 * The marker shown in the marker view.
	 */
	public static Marker currentMarker;
}
