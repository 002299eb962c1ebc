/*
 * Exercises the newsstand catalog against the server field inherited from ServerTest: a first
 * load, a pull down from a cover, a reload that adds, replaces and keeps products and offers an
 * update, and refreshes and downloads without a network. Tests share state through AppState and
 * NewsstandActivity's static grid, which pullFromCover drives with raw touch events.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtavo.mobprinter.database.HistoryStore;
import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppState;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogTest extends ServerTest {

	@Test
	public void theNewsstandLoadsTheCatalogIntoTheGridAndTheDatabase() throws Exception {
		Robolectric.buildActivity(NewsstandActivity.class).setup();
		// The catalog loads asynchronously, so both the shared list and the grid are polled until
		// each holds the three magazines.
		waitFor(() -> AppState.downloadedList.size() == 3 && NewsstandActivity.magazineGrid.getRefreshableView().getChildCount() == 3);

		// Newest publication first.
		View cell = NewsstandActivity.magazineGrid.getRefreshableView().getChildAt(0);
		assertEquals("City Kitchen", ((TextView) cell.findViewById(R.id.tvMonthYearMagazineA)).getText().toString());
		assertEquals("Download", ((TextView) cell.findViewById(R.id.btDownloadMagazine)).getText().toString());
		assertEquals(3, AppState.pageCache.size());
		// A fresh HistoryStore reads the database, showing the catalog was also saved there.
		assertEquals(3, new HistoryStore(RuntimeEnvironment.getApplication()).loadAll().size());
	}

	@Test
	public void aPullOfTheGridFromACoverReloadsTheCatalog() throws Exception {
		// The server is stopped and awaited so the newsstand's first load cannot reach it and the
		// grid shows only the seeded product.
		server.destroy();
		server.waitFor();
		// Seeds the product in the list, the pending downloads, the cache and the database before
		// the newsstand starts.
		Product saved = AppTestSupport.product("m01", "Harbour Life", 20261101);
		AppState.downloadedList.add(saved);
		AppState.pendingDownloads.add(saved);
		AppState.pageCache.put("m01", saved);
		new HistoryStore(RuntimeEnvironment.getApplication()).insertAll(new ArrayList<>(List.of(saved)));
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();
		// The null check guards the wait against a progress bar that does not exist yet.
		waitFor(() -> newsstand.progressBar != null && newsstand.progressBar.getVisibility() == View.GONE
			&& NewsstandActivity.magazineGrid.getRefreshableView().getChildCount() > 0);

		// startServer picks a new free port and points AppConfig at it, so the pull's reload goes
		// to the running server.
		server = AppTestSupport.startServer();
		pullFromCover("Harbour Life");
		waitFor(() -> AppState.downloadedList.size() == 3);
		assertEquals(View.GONE, MagazineInfoFragment.infoPanel.getVisibility());
	}

	/**
	 * Drags the grid down from the middle of the title's cover, and lets go.
	 */
	private static void pullFromCover(String title) {
		View cover = AppTestSupport.cell(title).findViewById(R.id.ivCoverMagazineA);
		Rect rect = new Rect();
		cover.getDrawingRect(rect);
		// Converting the cover's drawing rect into the grid's coordinates gives the point where
		// the events are sent.
		NewsstandActivity.magazineGrid.offsetDescendantRectToMyCoords(cover, rect);
		long now = SystemClock.uptimeMillis();
		for (int distance = 0; distance <= 230; distance += 10) {
			// Distance 0 is the DOWN, 230 the UP and 10 to 220 are 22 MOVEs, each sent at now plus
			// the distance in milliseconds, so the finger travels 230 pixels down in 230 ms.
			int action = distance == 0 ? MotionEvent.ACTION_DOWN : distance == 230 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			NewsstandActivity.magazineGrid.dispatchTouchEvent(MotionEvent.obtain(now, now + distance, action, rect.centerX(),
				rect.centerY() + distance, 0));
		}
		// Runs the main looper through 500 ms of clock time so whatever the release posts gets to
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void aReloadAddsNewProductsReplacesChangedOnesAndOffersUpdatesOfOwnedOnes() throws Exception {
		server.destroy();
		File data = AppTestSupport.copyData("m01", "m02", "m03");
		server = AppTestSupport.startServer(data.getPath());
		AppTestSupport.installMagazine("m01");
		NewsstandActivity newsstand = AppTestSupport.openNewsstand();
		assertEquals("Read", AppTestSupport.button("Harbour Life").getText().toString());
		Product unchanged = AppState.pageCache.get("m03");
		String zipUpdatedAt = AppState.pageCache.get("m01").getZipUpdatedAt();
		Product changed = AppState.pageCache.get("m02");

		// A newer archive of the owned m01, and a new title for m02.
		for (File page : new File(data, "m01/Baixa").listFiles()) {
			// Moving the pages' modification times 100 seconds ahead is expected to make the
			// reload report a newer archive for m01, as the UPDATE status below checks.
			page.setLastModified(System.currentTimeMillis() + 100000);
		}
		// A new about.txt, dated ahead too, gives m02 the title Garden Notes Extra.
		Files.write(new File(data, "m02/about.txt").toPath(), "Garden Notes Extra\nMore to sow.\n20261115\n".getBytes());
		new File(data, "m02/about.txt").setLastModified(System.currentTimeMillis() + 100000);
		newsstand.loadProducts();
		waitFor(() -> "Garden Notes Extra".equals(AppState.downloadedList.get(1).getTitle()));
		idle(0);

		// cell throws AssertionError when no cell shows the title, so this call alone checks the
		// grid.
		AppTestSupport.cell("Garden Notes Extra");
		// The changed product is replaced by a new instance, the unchanged one kept as is.
		assertNotSame(changed, AppState.pageCache.get("m02"));
		assertSame(unchanged, AppState.pageCache.get("m03"));
		assertEquals(ProductStatus.UPDATE, AppState.pageCache.get("m01").getStatus());
		// The cached archive time stays, so the update is offered until it is downloaded.
		assertEquals(zipUpdatedAt, AppState.pageCache.get("m01").getZipUpdatedAt());
		assertEquals("Garden Notes Extra", ((Product) new HistoryStore(RuntimeEnvironment.getApplication()).loadAll().get(1)).getTitle());

		Button update = AppTestSupport.button("Harbour Life");
		assertEquals("Update", update.getText().toString());
		// Clicking Update downloads the newer archive; once the button reads Read, the owned state
		// is STATE_PENDING.
		update.performClick();
		waitFor(() -> "Read".equals(AppTestSupport.button("Harbour Life").getText().toString()));
		assertEquals(Product.STATE_PENDING, AppState.pageCache.get("m01").getOwnedState());
	}

	@Test
	public void withoutNetworkRefreshesAndDownloadsOnlySaySo() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept to restore later; null makes the connectivity manager
		// report no active network.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A product saved earlier, as the splash loads it.
		Product saved = AppTestSupport.product("m01", "Harbour Life", 20261101);
		AppState.downloadedList.add(saved);
		AppState.pageCache.put("m01", saved);
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();

		assertEquals("No network connection. Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, newsstand.noConnectivityView.getVisibility());
		assertEquals(1, AppState.pageCache.size());
		waitFor(() -> NewsstandActivity.magazineGrid.getRefreshableView().getChildCount() > 0);

		// A pull says so again, once, and the bar stays when it ends.
		ShadowToast.reset();
		pullFromCover("Harbour Life");
		assertEquals("No network connection. Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, newsstand.noConnectivityView.getVisibility());

		// An upward drag scrolls the grid without pulling it.
		long now = SystemClock.uptimeMillis();
		// From y 300 to 100 is an upward drag of 200 pixels, which hides the no-connection bar.
		NewsstandActivity.magazineGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		NewsstandActivity.magazineGrid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertEquals(View.GONE, newsstand.noConnectivityView.getVisibility());

		ShadowToast.reset();
		AppTestSupport.button("Harbour Life").performClick();
		assertEquals("No network connection. Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals("Download", AppTestSupport.button("Harbour Life").getText().toString());
		assertEquals(DownloadState.NOT_STARTED, AppState.downloadedList.get(0).getDownload().getState());

		ShadowToast.reset();
		AppTestSupport.cell("Harbour Life").findViewById(R.id.ivCoverMagazineA).performClick();
		idle(500);
		MagazineInfoFragment.viewButton.performClick();
		assertEquals("No network connection. Try again later.", ShadowToast.getTextOfLatestToast());
		// The details panel's view button also refuses: no download is flagged as started and the
		// product stays UNPURCHASED.
		assertFalse(MagazineInfoFragment.downloadStarted);
		assertEquals(ProductStatus.UNPURCHASED, AppState.downloadedList.get(0).getStatus());

		// Back online, the next pull reloads the catalog.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		pullFromCover("Harbour Life");
		// The reload is recognised by the cache reaching the server's three products while
		// downloadedList holds two.
		waitFor(() -> AppState.pageCache.size() == 3 && AppState.downloadedList.size() == 2);
		idle(500);
		AppTestSupport.cell("Garden Notes");
	}
}
