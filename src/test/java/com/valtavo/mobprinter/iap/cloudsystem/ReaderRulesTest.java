/*
 * Checks how ReaderActivity.scrollToPage maps pages to spreads and back, and that the marker
 * dialog is skipped on the cover. In landscape the cover is spread 0 alone and each later spread
 * holds two pages, so pages 0 to 4 go to spreads 0, 1, 1, 2, 2. In portrait, spreads 0, 1 and 2
 * come back as their left pages 0, 1 and 3.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.openReader;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.valtavo.mobprinter.util.AppState;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReaderRulesTest extends ServerTest {

	@Test
	@Config(qualifiers = "land")
	public void inLandscapePagesMapToSpreadsAndASpreadToItsLeftPage() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		int[] spreads = {0, 1, 1, 2, 2};
		for (int page = 0; page < spreads.length; page++) {
			// false makes the number a page here; the portrait test passes true to give a spread
			// index instead.
			reader.scrollToPage(page, false);
			assertEquals("page " + page, spreads[page], reader.doublePager.getCurrentItem());
		}

		reader.openMarkerOptions(null);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, options.getListView().getAdapter().getCount());
		assertEquals("Left page", options.getListView().getAdapter().getItem(0));
		shadowOf(options).clickOnItem(0);
		// Page 4 sits on spread 2, and the free choice "Left page" there means page 3.
		assertEquals(3, AppState.currentMarker.getPosition());

		// The cover has no choice to make.
		ShadowAlertDialog.reset();
		reader.scrollToPage(0, false);
		reader.openMarkerOptions(null);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, AppState.currentMarker.getPosition());
	}

	@Test
	public void inPortraitASpreadMapsToItsLeftPage() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		int[] pages = {0, 1, 3};
		for (int spread = 0; spread < pages.length; spread++) {
			reader.scrollToPage(spread, true);
			assertEquals("spread " + spread, pages[spread], reader.galleryPager.getCurrentItem());
		}
	}
}
