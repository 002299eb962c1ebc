/*
 * Drives the reader's marker features on the downloaded Harbour Life magazine (m01): saving a note
 * with its page flag, double-page markers in landscape, deleting, sharing the page image with the
 * note, and the marker list's search, navigation and edit-mode deletion. Each test opens the
 * reader through openReader and checks markers against Marker.loadMarkers and the static views of
 * MarkedNoteFragment and MarkerListFragment.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.openReader;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MarkerJobsTest extends ServerTest {

	/**
	 * Marks the reader's page with the note through the marker button, and saves it.
	 */
	static void mark(ReaderActivity reader, String note) {
		// Opens the options, types the note, saves and closes, so the next step starts with the
		// panel shut.
		reader.openMarkerOptions(null);
		idle(500);
		MarkedNoteFragment.noteEditor.setText(note);
		reader.onSaveMarker(null);
		reader.onCloseMarkerView(null);
		idle(500);
	}

	@Test
	public void aMarkedPageKeepsItsNoteAndFlag() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.galleryPager.setCurrentItem(2);
		reader.openMarkerOptions(null);
		idle(500);
		assertEquals(View.VISIBLE, MarkedNoteFragment.infoLayout.getVisibility());
		assertEquals(View.VISIBLE, MarkedNoteFragment.singlePageLayout.getVisibility());
		MarkedNoteFragment.noteEditor.setText("tides at dawn");
		reader.onSaveMarker(null);
		assertEquals("Marker saved.", ShadowToast.getTextOfLatestToast());
		// After the save the page's right-hand flag shows.
		assertEquals(View.VISIBLE, reader.markerRightButton.getVisibility());
		// Back closes the note panel without leaving the reader.
		reader.onBackPressed();
		idle(500);
		assertEquals(View.GONE, MarkedNoteFragment.infoLayout.getVisibility());

		// reopen builds a new reader from the same intent, so the note below must come from
		// storage.
		reader = AppTestSupport.reopen(reader);
		reader.galleryPager.setCurrentItem(2);
		idle(100);
		assertEquals(View.VISIBLE, reader.markerRightButton.getVisibility());
		reader.markerRightButton.performClick();
		idle(500);
		assertEquals(View.VISIBLE, MarkedNoteFragment.infoLayout.getVisibility());
		assertEquals("tides at dawn", MarkedNoteFragment.noteEditor.getText().toString());
	}

	/**
	 * The land qualifier puts the reader in landscape, where the double pager shows spreads.
	 */
	@Test
	@Config(qualifiers = "land")
	public void aDoublePageMarkerCoversTheSpread() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.doublePager.setCurrentItem(1);
		idle(100);
		reader.openMarkerOptions(null);
		// Item 2 of the options dialog picks a double-page marker, as the double page layout shown
		// below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle(500);
		assertEquals(View.VISIBLE, MarkedNoteFragment.doublePageLayout.getVisibility());
		MarkedNoteFragment.noteEditor.setText("the harbour map");
		reader.onSaveMarker(null);

		reader = AppTestSupport.reopen(reader);
		// The cover stands alone, without the next page's flag.
		assertEquals(View.GONE, reader.markerLeftButton.getVisibility());
		assertEquals(View.GONE, reader.markerRightButton.getVisibility());
		reader.doublePager.setCurrentItem(1);
		idle(100);
		// On spread 1 the one marker raises both the left and the right flag.
		assertEquals(View.VISIBLE, reader.markerLeftButton.getVisibility());
		assertEquals(View.VISIBLE, reader.markerRightButton.getVisibility());
		reader.markerLeftButton.performClick();
		idle(500);
		assertTrue(AppState.currentMarker.isDoublePage());
		assertEquals("the harbour map", MarkedNoteFragment.noteEditor.getText().toString());
	}

	@Test
	public void theDeleteButtonDeletesTheMarker() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		mark(reader, "gone soon");
		reader.openMarkerOptions(null);
		// Item 0 opens the marker already saved on this page, shown by its note.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(500);
		assertEquals("gone soon", MarkedNoteFragment.noteEditor.getText().toString());
		reader.onDeleteMarker(null);
		idle(500);
		assertEquals("Marker deleted.", ShadowToast.getTextOfLatestToast());
		// With the marker gone the page flag hides and storage for m01 is empty.
		assertEquals(View.GONE, reader.markerRightButton.getVisibility());
		assertEquals(0, Marker.loadMarkers("m01").size());
		assertEquals(View.GONE, MarkedNoteFragment.infoLayout.getVisibility());
	}

	@Test
	public void sharingSendsThePageImageWithTheNote() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// Page index 1 is the file 2.png, checked in the stream path below.
		reader.galleryPager.setCurrentItem(1);
		reader.openMarkerOptions(null);
		idle(500);
		MarkedNoteFragment.noteEditor.setText("look");
		reader.onSaveMarker(null);
		reader.onShareMarker(null);
		// The started activity carries the send intent as its EXTRA_INTENT extra, so that is
		// unwrapped first.
		Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/m01/Baixa/2.png"));
		// The text is the note followed by " / Via ".
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("look / Via "));
	}

	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDoublePageIsMergedIntoOneImageToShare() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.doublePager.setCurrentItem(2);
		idle(100);
		reader.openMarkerOptions(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle(500);
		reader.onShareMarker(null);
		// The share activity may start after onShareMarker returns, so the test polls for it.
		waitFor(() -> shadowOf(reader).peekNextStartedActivity() != null);
		Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String merged = ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		// The merged image is written as Page.png in the magazine's folder.
		assertTrue(merged.endsWith("/m01/Page.png"));
		BufferedImage image = ImageIO.read(new File(merged));
		// Pages 4 and 5 of the low-quality folder, side by side.
		assertEquals(480, image.getWidth());
		assertEquals(336, image.getHeight());
	}

	@Test
	public void theMarkerListShowsFiltersAndOpensMarkers() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.openMarkerList(null);
		idle(500);
		// No markers yet, so the list shows its empty view.
		assertEquals(View.VISIBLE, MarkerListFragment.emptyView.getVisibility());
		reader.onCloseMarkerList(null);
		idle(500);

		reader.galleryPager.setCurrentItem(1);
		mark(reader, "tides at dawn");
		reader.galleryPager.setCurrentItem(3);
		mark(reader, "boat names");
		reader.openMarkerList(null);
		idle(500);
		ListView list = MarkerListFragment.markerList;
		// Row 1 is the marker on index 3, shown as Page 4 because page names count from 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Page 4", ((TextView) row.findViewById(R.id.tvMarkerPageName)).getText().toString());
		assertEquals("boat names", ((TextView) row.findViewById(R.id.tvMarkerComments)).getText().toString());

		// The search runs once typing has paused.
		MarkerListFragment.searchField.setText("BOAT");
		// The search waits for typing to pause, so the looper runs a second before polling for one
		// match; the upper-case BOAT still finds boat names.
		idle(1000);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("boat names", ((Marker) list.getAdapter().getItem(0)).getComments());
		InputMethodManager keyboard = (InputMethodManager) reader.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(MarkerListFragment.searchField, 0);
		MarkerListFragment.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search key hides the soft keyboard.
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		reader.clearTextSearchBar(null);
		idle(1000);
		waitFor(() -> list.getAdapter().getCount() == 2);

		// A thumbnail goes to its page, the view button opens its marker.
		list.getAdapter().getView(1, null, list).findViewById(R.id.ivCoverMarkerLeft).performClick();
		idle(500);
		// The thumbnail of row 1 moves the pager to index 3 and closes the list panel.
		assertEquals(3, reader.galleryPager.getCurrentItem());
		assertEquals(View.GONE, MarkerListFragment.infoPanel.getVisibility());
		reader.openMarkerList(null);
		idle(500);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btViewMarker).performClick();
		idle(500);
		// The view button on row 0 opens that marker's note.
		assertEquals("tides at dawn", MarkedNoteFragment.noteEditor.getText().toString());
		assertEquals(View.GONE, MarkerListFragment.infoPanel.getVisibility());
	}

	@Test
	public void inEditModeTheListDeletesMarkers() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		mark(reader, "cover");
		reader.galleryPager.setCurrentItem(2);
		mark(reader, "middle");
		reader.openMarkerList(null);
		idle(500);
		ListView list = MarkerListFragment.markerList;
		MarkerListFragment.searchField.setText("middle");
		idle(1000);
		// With the filter applied only the middle marker is listed.
		waitFor(() -> list.getAdapter().getCount() == 1);
		reader.onEditMarkerList(null);
		// Edit mode renames the edit button Done and shows a delete button on the row.
		assertEquals("Done", MarkerListFragment.editButton.getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btDeleteMarker).getVisibility());

		// Deleting the one marker found leaves the others.
		row.findViewById(R.id.btDeleteMarker).performClick();
		assertEquals("Marker deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Marker.loadMarkers("m01").size());
		assertEquals("cover", ((Marker) Marker.loadMarkers("m01").get(0)).getComments());
		// The deleted marker was on the current page, so its flag hides.
		assertEquals(View.GONE, reader.markerRightButton.getVisibility());

		reader.clearTextSearchBar(null);
		idle(1000);
		// After clearing the filter only the cover marker remains; deleting it empties storage and
		// shows the empty view.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btDeleteMarker).performClick();
		assertEquals(0, Marker.loadMarkers("m01").size());
		assertEquals(View.VISIBLE, MarkerListFragment.emptyView.getVisibility());
	}
}
