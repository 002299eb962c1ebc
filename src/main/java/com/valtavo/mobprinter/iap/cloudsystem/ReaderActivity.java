/*
 * Runs the magazine reader screen: on creation it lists the downloaded page images of the current
 * magazine and sorts them into AppState.currentIssue. It then sizes the page pager from the second
 * page's dimensions and attaches the info, marked-note and marker-list fragments to one container.
 * Screen type 8 uses a two-page HackyViewPager whose item k shows pages 2k-1 and 2k; other screen
 * types use a one-page GalleryViewPager. Page changes reach update() through the
 * PageChangeListener observable, which highlights and scrolls the miniature strip, hides the
 * marker flags and runs a runner when a marker sits on a visible page. currentFragment records
 * which panel is open, so back presses and close buttons dismiss that panel.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valtavo.mobprinter.adapters.MiniatureAdapter;
import com.valtavo.mobprinter.adapters.ReaderPagerAdapter;
import com.valtavo.mobprinter.adapters.SplitPagerAdapter;
import com.valtavo.mobprinter.imageloader.ZoomImageLoader;
import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.model.ProductGroup;
import com.valtavo.mobprinter.model.VersionNumber;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;
import com.valtavo.mobprinter.util.CrashHandler;
import com.valtavo.mobprinter.util.ScreenUtils;
import com.valtavo.mobprinter.widgets.GalleryViewPager;
import com.valtavo.mobprinter.widgets.HackyViewPager;
import com.valtavo.mobprinter.widgets.HorizontalListView;
import com.valtavo.mobprinter.widgets.MyScrollView;
import com.valtavo.mobprinter.widgets.PageChangeListener;
import com.valtavo.mobprinter.widgets.touchimageview.TouchImageViewLand;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

/**
 * Reader Activity
 */
public class ReaderActivity extends FragmentActivity implements Observer {
	
	/**
	 * Each of these string fields is read once, when the class is initialized, from the resources
	 * of AppState.currentActivity. That field must already hold a live activity before
	 * ReaderActivity is first touched, and the values then stay fixed for the process.
	 */
	static String editExistingOption = AppState.currentActivity.getResources().getString(R.string.option_edit_existing);
	
	static String cancelOption = AppState.currentActivity.getResources().getString(R.string.option_cancel);
	
	static String pageAlreadyMarkedTitle = AppState.currentActivity.getResources().getString(R.string.page_already_marked);
	
	static String leftPageOption = AppState.currentActivity.getResources().getString(R.string.option_left_page);
	
	static String rightPageOption = AppState.currentActivity.getResources().getString(R.string.option_right_page);
	
	static String editLeftPageOption = AppState.currentActivity.getResources().getString(R.string.option_edit_left_page);
	
	static String editRightPageOption = AppState.currentActivity.getResources().getString(R.string.option_edit_right_page);
	
	static String editDoublePageOption = AppState.currentActivity.getResources().getString(R.string.option_edit_double_page);
	
	static String doublePageOption = AppState.currentActivity.getResources().getString(R.string.option_double_page);
	
	static String openSiteOption = AppState.currentActivity.getResources().getString(R.string.developer_options_open_site);
	
	static String sendEmailOption = AppState.currentActivity.getResources().getString(R.string.developer_options_send_email);
	
	static String chooserTitle = AppState.currentActivity.getResources().getString(R.string.chooser_title);
	
	static String developerSiteUrl = AppState.currentActivity.getResources().getString(R.string.dna_site);
	
	static String developerContactEmail = AppState.currentActivity.getResources().getString(R.string.dna_contact);
	
	static String developerSubject = AppState.currentActivity.getResources().getString(R.string.dna_subject);
	
	static String emailContact = AppState.currentActivity.getResources().getString(R.string.email_contact);
	
	static String emailSubject = AppState.currentActivity.getResources().getString(R.string.email_subject);
	
	LinearLayout overlayView;
	
	FragmentManager fragmentManager;
	
	public FrameLayout fragmentContainer;
	
	InfoPanelFragment infoFragment;
	
	MarkerListFragment markerListFragment;
	
	MarkedNoteFragment markerFragment;
	
	Button markerLeftButton;
	
	Button markerRightButton;
	
	MiniatureAdapter miniatureAdapter;
	
	HorizontalListView miniatureList;
	
	/**
	 * Pixel width and height of the /Paginas copy of the second page image, measured in onCreate;
	 * positionButton, updateMarkerButtons and the landscape pager sizing all scale against them.
	 */
	int pageWidth;
	
	int pageHeight;
	
	/**
	 * Page index last selected in update(); updateMarkerButtons uses it to detect the first page
	 * (0) and the last page (product count minus 1).
	 */
	int currentPage;
	
	GalleryViewPager galleryPager;
	
	HackyViewPager doublePager;
	
	ReaderPagerAdapter pagerAdapter;
	
	PageChangeListener pageObservable;
	
	HackyViewPager zoomPager;
	
	SplitPagerAdapter zoomAdapter;
	
	MyScrollView scrollView;
	
	TouchImageViewLand unitaryImage;
	
	ZoomImageLoader imageLoader;
	
	/**
	 * Panel currently slid in (info, marker list or marked note), or null when none is;
	 * onBackPressed closes it instead of leaving the activity.
	 */
	Fragment currentFragment = null;
	
	/**
	 * Density-scaled thumbnail width plus 5, from getImageWidth; update() scrolls the miniature
	 * strip only while this is non-zero.
	 */
	public int miniatureWidth = 0;

	/**
	 * initRunnable runs from onCreate and again after state restore; refreshRunnable is what
	 * refreshPages() runs.
	 */
	Runnable initRunnable = new ReaderPageUpdateRunnable(this);

	Runnable refreshRunnable = new ReaderVisibilityToggleRunner(this);
	
	/**
	 * Reads the height of an image file without decoding its pixels.
	 *
	 * @param imagePath
	 * @return the height, or 0 if the file is missing
	 */
	private static int getImageHeight(String imagePath) {
		File imageFile = new File(imagePath);
		int outHeight = 0;
		try (FileInputStream in = new FileInputStream(imageFile)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
			// allocating a bitmap, so large page files are cheap to measure.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);

			outHeight = options.outHeight;
			return outHeight;

		} catch (IOException e) {
			// A missing file throws FileNotFoundException, which is an IOException, so the method
			// falls through and returns 0.
			e.printStackTrace();
		}
		return outHeight;
	}

	
	/**
	 * Places a marker flag beside the scaled double page.
	 *
	 * @param button
	 * @param right
	 */
	private void positionButton(Button button, boolean right) {
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// parentReduction is the percentage by which the page shrinks to fit the screen height, so
		// reductionWidth simplifies to pageWidth * screenHeight / pageHeight. Example: a 1000x1500
		// page on a 1280x800 screen gives 533.3, two pages 1066.7, a lateral margin of 106.7 and a
		// rightMargin of 107 + 10 = 117.
		float parentReduction = 100 - (screenHeight / (float) pageHeight) * 100;
		float reductionWidth = pageWidth - parentReduction * (pageWidth / 100f);
		float lateralMargin = (screenWidth - reductionWidth*2f) / 2;
		int rightMargin = Math.round(lateralMargin) + 10;
		FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,(right ? Gravity.RIGHT : Gravity.LEFT));
		// The margin goes on the left for a left-gravity flag and on the right for a right-gravity
		// flag; the other side stays 0.
		flagParams.setMargins((right ? 0 : rightMargin), 0, (right ? rightMargin : 0), 0);
		button.setLayoutParams(flagParams);
		button.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Reads the width of an image file; thumbnails are scaled by the screen density.
	 *
	 * @param pagePath
	 * @return the width, or 0 if the file is missing
	 */
	private int getImageWidth(String pagePath) {
		File imageFile = new File(pagePath);
		int outWidth = 0;
		try (FileInputStream in = new FileInputStream(imageFile)) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);

			outWidth = options.outWidth;
			// Paths containing Miniaturas are converted by dividing by densityDpi / 160 and
			// padding by 5; for example, a 200 px thumbnail at 320 dpi gives 200 / 2 + 5 = 105.
			if (pagePath.contains("Miniaturas")) {
				outWidth = Math.round(outWidth / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f)) + 5;
			}
			return outWidth;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return outWidth;
	}


	public final void openSite() {
		// startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
		// for this URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerSiteUrl));
		startActivity(intent);
	}
	
	/**
	 * @param markerId
	 */
	public final void showMarkerView(int markerId) {
		// The marker is placed in AppState.currentMarker before markerFragment is shown, and the
		// fragment is recorded as the open panel so back closes it.
		AppState.currentMarker = Marker.loadMarker(AppState.currentMagazineId, markerId);
		markerFragment.showLoadingOverlay();
		currentFragment = markerFragment;
	}

	/**
	 * @param currentPosition
	 * @param doublePage
	 */
	public final void showMarkerForPage(int currentPosition, boolean doublePage) {
		// On screen type 7 a marker covers one page and stores that page's image path. Otherwise a
		// double-page marker stores both paths joined by |||, for example pages 3 and 4, so
		// position + 1 must exist in the product list.
		if (ScreenUtils.getScreenType(this.getWindowManager()) == 7) {
			AppState.currentMarker = new Marker(AppState.currentMagazineId, "", AppState.currentIssue.getProducts().get(currentPosition).getVersion(), currentPosition, doublePage);
		} else {
			if (doublePage) {
				AppState.currentMarker = new Marker(AppState.currentMagazineId, "", AppState.currentIssue.getProducts().get(currentPosition).getVersion() + "|||"
						+ AppState.currentIssue.getProducts().get(currentPosition + 1).getVersion(), currentPosition, doublePage);
			} else {
				AppState.currentMarker = new Marker(AppState.currentMagazineId, "", AppState.currentIssue.getProducts().get(currentPosition).getVersion(), currentPosition, doublePage);
			}
		}
		markerFragment.showLoadingOverlay();
		currentFragment = markerFragment;
	}

	/**
	 * @param currentMarker
	 */
	public final void addToMarkerList(Marker currentMarker) {
		// As in showMarkerView, the marker list panel slides out before the marked-note panel
		// shows the chosen marker.
		AppState.currentMarker = currentMarker;
		MarkerListFragment.slideOutPanel();
		markerFragment.showLoadingOverlay();
		currentFragment = markerFragment;
	}

	/**
	 * @param imagesPathArr
	 * @param rightSide
	 * @param firstDoublePage
	 */
	public final void showPageImages(String[] imagesPathArr, boolean rightSide, boolean firstDoublePage) {
		// Only screen type 8 has zoom views; on any other type this call does nothing.
		if (8 == ScreenUtils.getScreenType(getWindowManager())) {
			// && binds tighter than ||, so the split zoom pager is used whenever more than one
			// path is passed, or when the spread is neither item 0 nor the item whose doubled
			// index equals the page count. Example: with 20 pages, item 10 and a single path go to
			// the unitary scroll view.
			if (doublePager.getCurrentItem() != 0 && doublePager.getCurrentItem() * 2 != AppState.currentIssue.getProducts().size() || imagesPathArr.length != 1) {
				// The adapter and the pager are created on first use and reused afterwards; a
				// reused adapter receives the new paths and is refreshed.
				if (zoomAdapter == null) {
					zoomAdapter = new SplitPagerAdapter(this.getSupportFragmentManager(), imagesPathArr, firstDoublePage);
				} else {
					zoomAdapter.setPages(imagesPathArr, firstDoublePage);
					zoomAdapter.notifyDataSetChanged();
					zoomAdapter.refreshPages();
				}
				if (zoomPager == null) {
					zoomPager = (HackyViewPager) findViewById(R.id.pagerZoom);
					zoomPager.setAdapter(zoomAdapter);
				}
				// Item 1 of the split pager is selected for the right side and item 0 for the
				// left.
				zoomPager.setCurrentItem((rightSide ? 1 : 0));
				zoomAdapter.notifyDataSetChanged();
				zoomAdapter.activateSide(rightSide);
				zoomPager.setVisibility(View.VISIBLE);

			} else {
				scrollView = (MyScrollView) findViewById(R.id.svPageUnitary);
				unitaryImage = (TouchImageViewLand) findViewById(R.id.bgPageUnitary);
				imageLoader = new ZoomImageLoader(AppState.mainActivity);
				// The unitary view loads the same file name from the /Paginas/ folder instead of
				// /Baixa/.
				imageLoader.display(imagesPathArr[0].replace("/Baixa/", "/Paginas/"), unitaryImage, false, "");
				scrollView.setVisibility(View.VISIBLE);
				unitaryImage.setTouchListener(new FloatPointTouchListener(this));
			}
		}
	}


	public final void sendEmail() {
		// Builds an ACTION_SEND intent to developerContactEmail with an empty body and lets the
		// user pick the sending app through a chooser titled chooserTitle.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{developerContactEmail});
		intent.putExtra(Intent.EXTRA_SUBJECT, developerSubject);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(intent, chooserTitle));
	}


	/**
	 * @param page
	 */
	public final void goToPage(int page) {
		// page is a page index; it is passed with doublePage false, so portrait mode uses it
		// unchanged.
		MarkerListFragment.slideOutPanel();
		scrollToPage(page, false);
		currentFragment = null;
	}

	/**
	 * @param currentPageItem
	 * @param doublePage
	 */
	public final void scrollToPage(int currentPageItem, boolean doublePage) {
		// In landscape the page index is mapped to its spread: odd pages round up, so pages 1 and
		// 2 both give spread 1 and page 4 gives 2, matching spread k showing pages 2k-1 and 2k.
		// The doublePage flag is ignored in this case.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			doublePager.setCurrentItem(((currentPageItem%2==0 ? 0 : 1) + currentPageItem) / 2, false);

		} else {
			if (doublePage) {
				// Here currentPageItem is a spread index, turned back into the index of its left
				// page: spread 0 gives 0, spread 3 gives 5.
				galleryPager.setCurrentItem((currentPageItem * 2) - (currentPageItem == 0 ? 0 : 1), false);
			} else {
				galleryPager.setCurrentItem(currentPageItem, false);
			}
		}		
	}

	/**
	 * @param marker
	 */
	public final void updateMarkerList(Marker marker) {
		markerListFragment.deleteMarker(marker);
		// update(null, null) reruns the page-change handling so the flags reflect the removed
		// marker.
		update(null, null);
	}

	public final void updateMarkerButtons() {
		if ((ScreenUtils.getScreenType(getWindowManager()) != 7)) {
			// Spread item k shows page 2k-1 on the left and 2k on the right; item 0 gives -1 and
			// 0, so only the right-hand page can match.
			int leftPages = 2 * doublePager.getCurrentItem() - 1;
			int rightPages = 2 * doublePager.getCurrentItem();

			boolean leftMarked = false;
			Marker paging = null, rightPaging = null;
			boolean addLeft = false, addRight = false;

			// POSITION PAGE MARKERS
			for (Marker marker : AppState.markers) {
				// Once a double-page marker sets leftMarked, right-page markers are no longer
				// recorded; leftMarked takes the double-page flag of the last matching left
				// marker.
				if (marker.getPosition() == leftPages) {
					leftMarked = marker.isDoublePage();
					paging = marker;
					addLeft = true;
				}
				if (!leftMarked && (marker.getPosition() == rightPages)) {
					rightPaging = marker;
					addRight = true;
				}
			}

			// A double page marker shows both flags
			if (leftMarked) {
				positionButton(markerLeftButton, false);
				positionButton(markerRightButton, true);
				// Both flags are bound to the same double-page marker, through two different
				// listener types.
				markerLeftButton.setOnClickListener(new MarkerPageClickListener(this, paging));
				markerRightButton.setOnClickListener(new MarkerThumbClickListener(this, paging));

			} else if (currentPage != 0 && currentPage != AppState.currentIssue.getProducts().size() - 1) {
				// On an inner page each flag appears only if its own page has a marker, the left
				// one through paging and the right one through rightPaging.
				if (addLeft) {
					positionButton(markerLeftButton, false);
					markerLeftButton.setOnClickListener(new MarkerListClickListener(this, paging));
				}
				if (addRight) {
					positionButton(markerRightButton, true);
					markerRightButton.setOnClickListener(new MarkerTabClickListener(this, rightPaging));
				}

			} else {
				// At page 0 the left-flag button is given right gravity, and at the last page the
				// right-flag button is given left gravity. The flag is shown whether or not a
				// marker was found, and the listener receives both markers, either of which may be
				// null.
				boolean right = currentPage == 0;

				// Single page at the start or the end of the issue
				positionButton(right ? markerLeftButton : markerRightButton, right);
				if (currentPage == 0) {
					markerLeftButton.setOnClickListener(new MarkerFallbackClickListener(this, paging, rightPaging));
				} else {
					markerRightButton.setOnClickListener(new ReaderSelectClickListener(this, rightPaging, paging));
				}
			}

		} else {
			// POSITION SINGLE MARKER
			Button currentFlag = (currentPage % 2 > 0 && currentPage != 0) ? markerLeftButton : markerRightButton;
			// Odd pages use the left flag with left gravity; even pages, including 0, use the
			// right flag with right gravity.
			boolean onRight = !(currentPage % 2 > 0 && currentPage != 0);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			// When the page is wider than the screen it is scaled to the screen width, and the
			// flag is pushed down to the top of the scaled page: height = pageHeight * screenWidth
			// / pageWidth. Example: a 1000x1500 page on a 720x1280 screen gives 1080, so the top
			// margin is 100. Otherwise the existing layout params are kept.
			if (screenWidth < pageWidth) {
				float parentReduction = 100 - (screenWidth / (float) pageWidth) * 100;
				float reductionHeight = pageHeight - (parentReduction * (pageHeight / 100f));
				float topMargin = (screenHeight - reductionHeight) / 2;
				FrameLayout.LayoutParams flagParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, (onRight ? Gravity.RIGHT : Gravity.LEFT));
				flagParams.setMargins((onRight ? 0 : 10), Math.round(topMargin), (onRight ? 10 : 0), 0);
				currentFlag.setLayoutParams(flagParams);
			}
			currentFlag.setVisibility(View.VISIBLE);
			if (currentPage % 2 > 0 && currentPage != 0) {
				markerLeftButton.setOnClickListener(new SelectCurrentMarkerClickListener(this));
			} else {
				markerRightButton.setOnClickListener(new SelectPreviousMarkerClickListener(this));
			}
		}
	}

	/**
	 * @param view
	 */
	public void clearTextSearchBar(View view) {
		markerListFragment.clearTextSearchBar();
	}


	public final void hideZoomPager() {
		// zoomPager stays null until showPageImages first uses the split view.
		if (zoomPager != null) {
			zoomPager.setVisibility(View.GONE);
		}
	}


	public final void refreshPages() {
		refreshRunnable.run();
	}


	/**
	 * @param view
	 */
	public void goToNewstand(View view) {
		// The View parameter matches the signature Android requires for XML onClick handlers, as
		// in the other handlers that take a View.
		finish();
	}


	@Override
	public void onBackPressed() {
		// With no panel open, the default back behaviour applies; otherwise back only closes the
		// open panel and clears currentFragment.
		if (currentFragment == null) {
			super.onBackPressed();
		} else if (currentFragment instanceof InfoPanelFragment) {
			InfoPanelFragment.slideOutWidget();
			currentFragment = null;
		} else if (currentFragment instanceof MarkerListFragment) {
			MarkerListFragment.slideOutPanel();
			currentFragment = null;
		} else if (currentFragment instanceof MarkedNoteFragment) {
			MarkedNoteFragment.hideInfoPanel();
			currentFragment = null;
		}
	}


	/**
	 * @param view
	 */
	public void onCloseInfoReaderView(View view) {
		InfoPanelFragment.slideOutWidget();
		currentFragment = null;
	}


	/**
	 * @param view
	 */
	public void onCloseMarkerList(View view) {
		MarkerListFragment.slideOutPanel();
		currentFragment = null;
	}


	/**
	 * @param view
	 */
	public void onCloseMarkerView(View view) {
		MarkedNoteFragment.hideInfoPanel();
		currentFragment = null;
	}


	/**
	 * @param view
	 */
	public void onContact(View view) {
		// Same chooser flow as sendEmail, but addressed to emailContact with emailSubject.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailContact});
		intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(intent, chooserTitle));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Installs CrashHandler as the default handler for uncaught exceptions on all threads of
		// the process, replacing any previous default.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, ReaderActivity.class));

		setContentView(R.layout.activity_reader);

		AppState.mainActivity = this;
		AppState.readerActivityClass = ReaderActivity.class;
		fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContent);
		markerLeftButton = (Button) findViewById(R.id.btMarkerFlagLeft);
		markerRightButton = (Button) findViewById(R.id.btMarkerFlagRight);
		File issuesPath = AppUtils.getDownloadFolder(AppState.currentMagazineId);
		// File.list returns null when the path is not a directory, so the download folder must
		// exist before the reader opens.
		String[] fileArr = issuesPath.list();
		ArrayList<VersionNumber> fileList = new ArrayList<VersionNumber>();
		for (String fileName : fileArr) {
			// Only file names ending in .jpg or .png become pages.
			if (fileName.matches(".+\\.jpg") || fileName.matches(".+\\.png")) {
				fileList.add(new VersionNumber(fileName));
			}
		}
		// Pages are ordered by VersionNumber's own ordering; the directory is prefixed only after
		// sorting, so the comparison sees bare file names.
		Collections.sort(fileList);
		for (VersionNumber filePath : fileList) {
			filePath.setVersion(issuesPath.getPath() + "/" + filePath.getVersion());
		}
		AppState.currentIssue = new ProductGroup(AppState.currentMagazineId, fileList);
		overlayView = (LinearLayout) findViewById(R.id.llBottomBar);
		pageObservable = new PageChangeListener();
		pageObservable.addObserver(this);
		// Page size comes from product 1, the second image, so an issue needs at least two images.
		// Its path is redirected from /Baixa to /Paginas, and the thumbnail width is read from the
		// /Miniaturas copy.
		pageWidth = getImageWidth(AppState.currentIssue.getProducts().get(1).getVersion().replace("/Baixa", "/Paginas"));
		pageHeight = getImageHeight(AppState.currentIssue.getProducts().get(1).getVersion().replace("/Baixa", "/Paginas"));
		miniatureWidth = getImageWidth(AppState.currentIssue.getProducts().get(1).getVersion().replace("/Baixa", "/Miniaturas"));
		pagerAdapter = new ReaderPagerAdapter(getSupportFragmentManager(), pageObservable, markerLeftButton, markerRightButton);
		// On screen type 8 the window goes fullscreen and the pager is sized to hold two pages
		// fitted to the screen height, centred horizontally.
		if (8 == ScreenUtils.getScreenType(getWindowManager())) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			doublePager = (HackyViewPager) findViewById(R.id.pager);
			int[] screenSize = ScreenUtils.getScreenSize(getWindowManager());
			// readerWidth is pageWidth scaled by screenSize[1] / pageHeight and then doubled.
			// Example: a 1280x800 screen and a 1000x1500 page give 533, then 1066, leaving 214 px
			// split as 107 on each side.
			int readerWidth = Math.round(((float) screenSize[1] / pageHeight) * 100 * (pageWidth / 100f));
            System.out.println("ADJUST PAGE WIDTH " + readerWidth);
            readerWidth *= 2;
			FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(readerWidth, screenSize[1]);
			int availableMargin = screenSize[0] - readerWidth;
			viewParams.setMargins(availableMargin / 2, 0, availableMargin / 2, 0);
			doublePager.setLayoutParams(viewParams);
			doublePager.setAdapter(pagerAdapter);
			doublePager.setOffscreenPageLimit(0);

		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			galleryPager = (GalleryViewPager) findViewById(R.id.pager);
			galleryPager.setAdapter(pagerAdapter);
		}
		fragmentManager = getSupportFragmentManager();
		infoFragment = new InfoPanelFragment();
		// The three panels are added to the same container in the order info, marked note, marker
		// list, so later ones are drawn above earlier ones.
		fragmentManager.beginTransaction().add(R.id.fragmentContent, infoFragment).commit();
		// AppState.markers is a new list filled from the loaded markers, so adding to or removing
		// from it leaves the listedMarkers list object unchanged.
		AppState.listedMarkers = Marker.loadMarkers(AppState.currentMagazineId);
		AppState.markers = new ArrayList<Marker>();
		AppState.markers.addAll(AppState.listedMarkers);
		fragmentManager = getSupportFragmentManager();
		markerFragment = new MarkedNoteFragment();
		fragmentManager.beginTransaction().add(R.id.fragmentContent, markerFragment).commit();
		fragmentManager = getSupportFragmentManager();
		markerListFragment = new MarkerListFragment();
		fragmentManager.beginTransaction().add(R.id.fragmentContent, markerListFragment).commit();
		miniatureList = (HorizontalListView) findViewById(R.id.listviewMiniatures);
		// The miniature strip is as tall as the first page's thumbnail plus 10 px; getImageHeight
		// applies no density scaling, unlike getImageWidth.
		LinearLayout.LayoutParams miniatureParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getImageHeight(AppState.currentIssue.getProducts().get(0).getVersion().replace("/Baixa", "/Miniaturas")) + 10);
		miniatureList.setLayoutParams(miniatureParams);
		// Posted runnables run later on the UI thread, after onCreate has returned.
		miniatureList.post(new ReaderFocusRefreshRunner(this));
		miniatureAdapter = new MiniatureAdapter(getApplicationContext(), AppState.currentIssue.getProducts());
		miniatureList.setAdapter(miniatureAdapter);
		miniatureList.setOnItemClickListener(new ReaderItemClickListener(this));
		miniatureList.post(new ReaderAdapterRefreshRunner(this));
		// onCreate already runs on the UI thread, so runOnUiThread runs initRunnable immediately
		// instead of queuing it.
		runOnUiThread(initRunnable);
	}


	/**
	 * @param view
	 */
	public void onDeleteMarker(View view) {
		markerFragment.deleteMarkedNote();
		// Like onSaveMarker, this calls update(null, null) afterwards so the flags and the
		// miniature highlight follow the changed markers.
		update(null, null);
	}


	/**
	 * @param view
	 */
	public void onEditMarkerList(View view) {
		MarkerListFragment.updateEditButton();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// readerOpen is cleared in both onPause and onStop.
		AppState.readerOpen = false;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.runOnUiThread(initRunnable);
	}


	/**
	 * @param outState
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        try {
            // doublePager is assigned only on screen type 8, so the null check picks the pager in
            // use. Any exception is ignored, and AppState.readerPage then keeps its previous
            // value.
            if (doublePager != null) {
                AppState.readerPage = doublePager.getCurrentItem();
            } else {
                AppState.readerPage = galleryPager.getCurrentItem();
            }
        } catch (Exception e) {
        }
	}


	/**
	 * @param view
	 */
	public void onSaveMarker(View view) {
		markerFragment.saveMarkedNote();
		update(null, null);
	}


	/**
	 * @param view
	 */
	public void onShareMarker(View view) {
		markerFragment.shareMarkedContent();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		AppState.readerOpen = false;
	}


	/**
	 * @param view
	 */
	public void openDnaOptions(View view) {
		CharSequence[] developerOptions = new CharSequence[]{openSiteOption, sendEmailOption};
		AlertDialog.Builder options = new AlertDialog.Builder(this);
		options.setTitle(chooserTitle);
		// setItems reports the chosen index to ReaderDialogClickListener: 0 for openSiteOption and
		// 1 for sendEmailOption.
		options.setItems(developerOptions, new ReaderDialogClickListener(this));
		options.create().show();
	}


	/**
	 * @param view
	 */
	public void openInfo(View view) {
		infoFragment.showInfoPanel();
		currentFragment = infoFragment;
	}


	/**
	 * @param view
	 */
	public void openMarkerList(View view) {
		markerListFragment.showInfoPanel();
		currentFragment = markerListFragment;
	}


	/**
	 * @param view
	 */
	public void openMarkerOptions(View view) {
		int currentPageItem;
		if(ScreenUtils.getScreenType(getWindowManager()) == 8) {
			// On screen type 8 the spread index is turned into its left page index: item 0 gives
			// page 0 and item 3 gives page 5. Other screen types use the gallery position
			// directly.
			currentPageItem = (doublePager.getCurrentItem()*2) - (doublePager.getCurrentItem() == 0 ? 0 : 1);
		} else {
			currentPageItem = galleryPager.getCurrentItem();
		}
		boolean markedRight = false;
		boolean markedLeft = false;

		// Check which of the visible pages already have markers
		for (Marker marker : AppState.markers) {
			if (marker.getPosition() == currentPageItem) {
				// A double-page marker on the current page covers both visible pages.
				if (marker.isDoublePage()) {
					markedLeft = true;
					markedRight = true;
				} else {
					markedLeft = true;
				}
			} else if(ScreenUtils.getScreenType(getWindowManager()) == 8 && marker.getPosition() == currentPageItem + 1) {
				markedRight = true;
			} else if(ScreenUtils.getScreenType(getWindowManager()) == 7 && marker.getPosition() + 1 == currentPageItem && marker.isDoublePage()) {
				markedRight = true;
			}
		}

		// In each of these cases no free page is left to mark, so the user can only edit the
		// existing marker or cancel: both pages marked, any mark on type 7, a marked first page,
		// or a marked last page.
		if ((markedLeft && markedRight)
				|| (markedLeft && ScreenUtils.getScreenType(getWindowManager()) == 7)
				|| (markedLeft && currentPageItem == 0)
				|| (markedRight && currentPageItem == AppState.currentIssue.getProducts().size() - 1)
				|| (ScreenUtils.getScreenType(getWindowManager()) == 7 && markedRight)) {
			CharSequence[] markerOptions = new CharSequence[]{editExistingOption, cancelOption};
			AlertDialog.Builder options = new AlertDialog.Builder(this);
			options.setTitle(pageAlreadyMarkedTitle);
			options.setItems(markerOptions, new PageChoiceDialogListener(this, markedRight, currentPageItem));
			options.create().show();

		} else if(ScreenUtils.getScreenType(getWindowManager()) == 7) {
			// On type 7 with nothing marked, a single-page marker is created straight away.
			showMarkerForPage(currentPageItem, false);

		} else if (!(currentPageItem != AppState.currentIssue.getProducts().size() - 1 && currentPageItem != 0)) {
			// On the first or last page only one page is visible, so a single-page marker is
			// created without asking.
			showMarkerForPage(currentPageItem, false);

		} else {
			CharSequence[] markerOptions;
			CharSequence[] leftChangeOptions = new CharSequence[]{leftPageOption, editRightPageOption, cancelOption};
			CharSequence[] rightChangeOptions = new CharSequence[]{rightPageOption, editLeftPageOption, cancelOption};
			CharSequence[] doubleChangeOptions = new CharSequence[]{editDoublePageOption, cancelOption};
			CharSequence[] pageOptions = new CharSequence[]{leftPageOption, rightPageOption, doublePageOption};

			// The menu offers only what is still free: with the left page marked, the right page
			// plus editing the left one; with the right page marked, the mirror; with neither
			// marked, left, right or double.
			if (markedLeft && markedRight) {
				markerOptions = doubleChangeOptions;
			} else if (markedLeft) {
				markerOptions = rightChangeOptions;
			} else if (markedRight) {
				markerOptions = leftChangeOptions;
			} else {
				markerOptions = pageOptions;
			}
			AlertDialog.Builder options = new AlertDialog.Builder(this);
			options.setTitle(chooserTitle);
			options.setItems(markerOptions, new PageNavigationDialogListener(this, markedLeft, currentPageItem, markedRight));
			options.create().show();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every exception in this handler is caught and dropped, so a failure leaves the strip and
		// flags as they were at that point.
		try {
			int currentSelIndex;
			if(ScreenUtils.getScreenType(getWindowManager()) == 8) {
				currentSelIndex = (doublePager.getCurrentItem() * 2) - (doublePager.getCurrentItem() == 0 ? 0 : 1);
			} else {
				currentSelIndex = galleryPager.getCurrentItem();
			}
			miniatureAdapter.setSelectedPosition(currentSelIndex);
			miniatureAdapter.notifyDataSetChanged();
			System.out.println("UPDATING miniatureWidth " + miniatureWidth);
			// The strip scrolls only when the page changed and the thumbnail width is known; the
			// scroll runs 10 ms later on the list's queue, after this call returns.
			if (miniatureWidth != 0 && currentSelIndex != currentPage) {
				currentPage = currentSelIndex;
				miniatureList.postDelayed(new ReaderScrollPositionRunner(this, currentSelIndex), 10);
			}
			// Both flags are hidden first; the loop runs a runner for the first marker on a
			// visible page and stops, so a page without markers keeps both flags hidden.
			markerRightButton.setVisibility(View.GONE);
			markerLeftButton.setVisibility(View.GONE);
			for (Marker marker : AppState.markers) {
				// On types other than 8, a marker matches when it is on the current page or is a
				// double-page marker starting one page earlier. On type 8, currentSelIndex is the
				// spread's left page, so a marker on it or on the next page matches, except at
				// page 0, where only page 0 counts.
				if(ScreenUtils.getScreenType(getWindowManager()) != 8 && (marker.getPosition() == currentSelIndex || (marker.getPosition() == currentSelIndex - 1 && marker.isDoublePage()))) {
					new ReaderActivityRetryRunner(this).run();
					break;
				} else if(ScreenUtils.getScreenType(getWindowManager()) == 8 && (marker.getPosition() == currentSelIndex || (currentSelIndex != 0 && marker.getPosition() == currentSelIndex + 1))) {
					new ReaderActivityRefreshRunner(this).run();
					break;
				}
			}
			
		} catch (Exception e) {
		}
	}
}
