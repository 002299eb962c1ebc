/*
 * Checks which choices the reader's marker dialog offers for the current page or spread, and which
 * marker each choice leaves in AppState.currentMarker. Each test saves markers and reopens the
 * reader so it loads them. It then moves a pager and drives the dialog through choose, which reads
 * the list labels before clicking one of them.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.openReader;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class MarkerRulesTest extends ServerTest {

	/**
	 * Opens the marker choices and picks the item, returning the choices offered.
	 */
	static String choose(ReaderActivity reader, int item) {
		// Null is passed for the view because the handler is called directly rather than from a
		// button.
		reader.openMarkerOptions(null);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = options.getListView().getAdapter();
		StringBuilder offered = new StringBuilder();
		for (int i = 0; i < items.getCount(); i++) {
			// Labels are joined with " / " so a test can compare the whole dialog in one string,
			// for example "Right page / Edit the left page's marker / Cancel".
			offered.append(i == 0 ? "" : " / ").append(items.getItem(i));
		}
		// The labels are collected before the click, so the returned string describes the dialog
		// the click acted on.
		shadowOf(options).clickOnItem(item);
		return offered.toString();
	}

	static ReaderActivity readerWithMarkers(Marker... markers) throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// Saving comes after openReader and before reopen, so the reopened reader finds these
		// markers.
		Marker.saveMarkers(new ArrayList<Marker>(Arrays.asList(markers)));
		return AppTestSupport.reopen(reader);
	}

	@Test
	@Config(qualifiers = "land")
	public void aSpreadOffersItsFreePageOrTheEditOfItsMarkedOne() throws Exception {
		// In landscape pages 1 and 2 form spread 1 and pages 3 and 4 form spread 2. With markers
		// on pages 1 and 4, spread 1 has its right page free (position 2) and spread 2 its left
		// page free (position 3).
		ReaderActivity reader = readerWithMarkers(new Marker("m01", "left", "/l", 1, false), new Marker("m01", "right", "/r", 4, false));
		reader.doublePager.setCurrentItem(1);
		assertEquals("Right page / Edit the left page's marker / Cancel", choose(reader, 0));
		assertEquals(2, AppState.currentMarker.getPosition());
		// The edit choice shows the saved note.
		choose(reader, 1);
		assertEquals(1, AppState.currentMarker.getPosition());
		assertEquals("left", AppState.currentMarker.getComments());

		// On spread 2 the marker sits on the right page, 4, so the free choice becomes the left
		// page and item 0 gives position 3.
		reader.doublePager.setCurrentItem(2);
		assertEquals("Left page / Edit the right page's marker / Cancel", choose(reader, 0));
		assertEquals(3, AppState.currentMarker.getPosition());
		choose(reader, 1);
		assertEquals(4, AppState.currentMarker.getPosition());
		assertEquals("right", AppState.currentMarker.getComments());
		// Cancel leaves the marker as it was.
		choose(reader, 2);
		assertEquals(4, AppState.currentMarker.getPosition());
	}

	@Test
	public void aPageUnderADoublePageMarkerOffersToEditIt() throws Exception {
		// A double-page marker at position 1 carries both page paths joined by "|||". Page 2 in
		// portrait lies under it, so only the edit choice and Cancel are offered, and editing
		// returns the marker at position 1.
		ReaderActivity reader = readerWithMarkers(new Marker("m01", "both", "/1|||/2", 1, true));
		reader.galleryPager.setCurrentItem(2);
		assertEquals("Edit the marker / Cancel", choose(reader, 0));
		assertEquals("both", AppState.currentMarker.getComments());
		assertEquals(1, AppState.currentMarker.getPosition());
	}
}
