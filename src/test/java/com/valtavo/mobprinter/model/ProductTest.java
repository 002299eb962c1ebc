/*
 * Checks how Product reads its fields from server JSON when keys are missing or of another type.
 * Also checks how refreshStatus derives the status and the owned state from the download's state
 * and the magazine's folder on disk.
 */
package com.valtavo.mobprinter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.util.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
	}

	@Test
	public void missingKeysTakeTheirDefaults() throws Exception {
		// A numeric product_id comes back as the string "7". A missing title or publication gives
		// "", a missing zip date gives "0", and enabled defaults to true.
		Product product = new Product(new JSONObject().put("product_id", 7).put("paid", true).put("custom_zip_size", "12"));
		assertEquals("7", product.getProductId());
		assertEquals("", product.getTitle());
		assertEquals("", product.getPublicationAt());
		assertEquals("0", product.getZipUpdatedAt());
		assertTrue(product.isPaid());
		assertTrue(product.isEnabled());
		assertEquals(ProductStatus.UNPURCHASED, product.getStatus());
		assertEquals(DownloadState.NOT_STARTED, product.getDownload().getState());

		// The string "yes" does not set paid, and "no" leaves enabled false.
		Product disabled = new Product(new JSONObject().put("product_id", "d").put("enabled", "no").put("paid", "yes"));
		assertFalse(disabled.isEnabled());
		assertFalse(disabled.isPaid());
		// Without a zip size there is no download, and the status follows the folder.
		assertNull(disabled.getDownload());
		disabled.refreshStatus();
		assertEquals(ProductStatus.UNPURCHASED, disabled.getStatus());
		// Without a publication date it sorts as the oldest.
		assertEquals(-1, disabled.compareTo(AppTestSupport.product("m01", "Harbour Life", 20261101)));

		// Without product_id, both the id and the title are null, unlike the "" title a product
		// with an id gets.
		Product noId = new Product(new JSONObject().put("title", "Lost"));
		assertNull(noId.getProductId());
		assertNull(noId.getTitle());
	}

	@Test
	public void refreshStatusFollowsTheDownloadAndTheFolder() throws Exception {
		Product product = AppTestSupport.product("m01", "Harbour Life", 20261101);
		// refreshStatus undoes the OWNED setting while the magazine has no folder on disk.
		product.setOwnedState(Product.OWNED);
		product.refreshStatus();
		assertEquals(ProductStatus.UNPURCHASED, product.getStatus());
		assertEquals(Product.NOT_OWNED, product.getOwnedState());

		AppTestSupport.installMagazine("m01");
		product.refreshStatus();
		assertEquals(ProductStatus.PURCHASED, product.getStatus());
		assertEquals(Product.OWNED, product.getOwnedState());

		// The folder is deleted first, so each status comes from the download state alone. QUEUED
		// and UNZIPING give WAITING, DOWNLOADING gives DOWNLOADING, and COMPLETE gives PURCHASED.
		DownloadState[] states = {DownloadState.QUEUED, DownloadState.DOWNLOADING, DownloadState.UNZIPING, DownloadState.COMPLETE};
		ProductStatus[] statuses = {ProductStatus.WAITING, ProductStatus.DOWNLOADING, ProductStatus.WAITING, ProductStatus.PURCHASED};
		AppUtils.deleteRecursive(AppUtils.getDownloadFile("m01"));
		for (int i = 0; i < states.length; i++) {
			product.getDownload().setState(states[i]);
			product.refreshStatus();
			assertEquals(states[i].toString(), statuses[i], product.getStatus());
		}
	}
}
