/*
 * Checks how Marker stores markers in the app's shared preferences: saving, loading by product and
 * by position, removal, and reading a stored JSON array that holds bad entries. Each test sets
 * AppState.mainActivity first, because store reaches the preferences through that activity.
 */
package com.valtavo.mobprinter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.valtavo.mobprinter.util.AppState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerTest {

	@Before
	public void setUp() {
		AppState.mainActivity = Robolectric.buildActivity(Activity.class).get();
	}

	static void store(String json) {
		// Writes raw JSON under key "p" in the preferences file Marker reads, so parsing can be
		// tested on hand-made text.
		AppState.mainActivity.getSharedPreferences("com.valtavo.mobprinter.iap.cloudsystem", Context.MODE_PRIVATE)
			.edit().putString("p", json).commit();
	}

	@Test
	public void markersAreSavedInPageOrderAndFoundByPosition() {
		// The markers are given out of order, position 3 before position 1, so the load shows they
		// are sorted by page.
		ArrayList<Marker> markers = new ArrayList<Marker>(Arrays.asList(
			new Marker("p", "later", "/b/4.png", 3, false), new Marker("p", "spread", "/b/2.png|||/b/3.png", 1, true)));
		assertTrue(Marker.saveMarkers(markers));
		ArrayList loaded = Marker.loadMarkers("p");
		assertEquals(1, ((Marker) loaded.get(0)).getPosition());
		assertTrue(((Marker) loaded.get(0)).isDoublePage());
		assertEquals("later", Marker.loadMarker("p", 3).getComments());
		// Page 2 belongs to the spread marked at 1 but has no marker of its own.
		assertFalse(Marker.hasMarker("p", 2));
		assertEquals(0, Marker.loadMarkers("other").size());

		// removeMarkers drops every marker of product p, so page 3 is no longer found.
		assertTrue(Marker.removeMarkers("p"));
		assertFalse(Marker.hasMarker("p", 3));

		// An empty list clears the open magazine's markers.
		AppState.currentMagazineId = "p";
		// The markers are saved again so the empty save has something to clear.
		assertTrue(Marker.saveMarkers(markers));
		assertTrue(Marker.saveMarkers(new ArrayList()));
		assertEquals(0, Marker.loadMarkers("p").size());
	}

	@Test
	public void storedEntriesAreReadUpToTheFirstBadOne() {
		// The array holds two entries at position 2, one without a position, the bare number 7,
		// and one at 9. Reading stops at the 7, so three markers load and the one at 9 never does.
		store("[{\"productId\":\"p\",\"comments\":\"first\",\"path\":\"/a\",\"position\":2,\"isDoublePage\":false,\"isStretch\":false},"
			+ "{\"productId\":\"p\",\"comments\":\"second\",\"path\":\"/b\",\"position\":2},"
			+ "{\"productId\":\"p\",\"comments\":\"no position\"}, 7, {\"productId\":\"p\",\"position\":9}]");
		// The last marker at a position wins, even one that lacks later keys.
		assertEquals("second", Marker.loadMarker("p", 2).getComments());
		ArrayList loaded = Marker.loadMarkers("p");
		assertEquals(3, loaded.size());
		// The entry without a position loads with position 0 and a null path.
		assertEquals(0, ((Marker) loaded.get(2)).getPosition());
		assertNull(((Marker) loaded.get(2)).getPath());

		// Truncated JSON gives an empty list and no marker, not an exception.
		store("[{\"productId\":");
		assertEquals(0, Marker.loadMarkers("p").size());
		assertNull(Marker.loadMarker("p", 2));
	}
}
