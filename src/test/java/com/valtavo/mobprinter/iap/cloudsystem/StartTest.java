/*
 * Checks the splash screen without the server the other tests start. Products saved earlier in
 * HistoryStore are loaded into AppState with the newest first, cached by id in pageCache and
 * queued in pendingDownloads. After the splash delay the newsstand starts and the splash finishes.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.product;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valtavo.mobprinter.database.HistoryStore;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
	}

	@Test
	public void splashLoadsTheSavedProductsThenOpensTheNewsstand() throws Exception {
		// The second product has the larger publication number, which is why it is expected first
		// in the loaded list.
		new HistoryStore(RuntimeEnvironment.getApplication()).insertAll(new ArrayList<Product>(Arrays.asList(
			product("older", "Older", 20260101), product("newer", "Newer", 20260201))));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Products load in the background, so the test waits until both are in the list.
		waitFor(() -> AppState.downloadedList.size() == 2);

		assertEquals("newer", AppState.downloadedList.get(0).getProductId());
		assertEquals("Older", AppState.pageCache.get("older").getTitle());
		assertEquals(2, AppState.pendingDownloads.size());

		// The newsstand starts only after the splash's delay, so two seconds of looper time run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewsstandActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
