/*
 * Checks that HistoryStore returns products newest publication first with their fields, drops
 * stored ownership when no download folder exists, and that updateAll rewrites only products
 * already stored. Each test starts from resetApp, which deletes the product table.
 */
package com.valtavo.mobprinter.database;

import static org.junit.Assert.assertEquals;

import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.model.Product;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryStoreTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
	}

	@Test
	public void productsComeBackNewestFirstWithTheirFieldsAndUpdatesOnlyRewriteKnownOnes() throws Exception {
		HistoryStore store = new HistoryStore(RuntimeEnvironment.getApplication());
		// Publication 20260101 is older than the second product's 20260201, so on load this one
		// comes back at index 1.
		Product older = AppTestSupport.product("older", "Older", 20260101);
		older.setOwnedState(Product.OWNED);
		store.insertAll(new ArrayList<Product>(Arrays.asList(older, AppTestSupport.product("newer", "Newer", 20260201))));

		// The JSON ints 1000 and 100 given by AppTestSupport.product come back below as the
		// strings "1000" and "100".
		ArrayList loaded = store.loadAll();
		assertEquals("newer", ((Product) loaded.get(0)).getProductId());
		Product back = (Product) loaded.get(1);
		assertEquals("Older issue", back.getDescription());
		assertEquals("/older.zip", back.getZipPath());
		assertEquals("/older/preview.png", back.getPreviewPath());
		assertEquals("1000", back.getZipSize());
		assertEquals("100", back.getZipUpdatedAt());
		assertEquals("20260101", back.getPublicationAt());
		// No folder on disk, so the stored ownership is dropped on load.
		assertEquals(Product.NOT_OWNED, back.getOwnedState());

		older.setTitle("Older, revised");
		// The unknown product is not in the table, so updateAll leaves the count at two.
		store.updateAll(new ArrayList<Product>(Arrays.asList(older, AppTestSupport.product("unknown", "Unknown", 20260301))));
		loaded = store.loadAll();
		assertEquals(2, loaded.size());
		assertEquals("Older, revised", ((Product) loaded.get(1)).getTitle());
	}
}
