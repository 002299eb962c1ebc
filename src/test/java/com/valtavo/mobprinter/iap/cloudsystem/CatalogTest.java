package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valtavo.mobprinter.database.HistoryStore;
import com.valtavo.mobprinter.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	Process server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.destroy();
	}

	@Test
	public void theNewsstandLoadsTheCatalogIntoTheGridAndTheDatabase() throws Exception {
		Robolectric.buildActivity(NewsstandActivity.class).setup();
		waitFor(() -> AppState.downloadedList.size() == 3 && NewsstandActivity.magazineGrid.getChildCount() == 3);

		// Newest publication first.
		View cell = NewsstandActivity.magazineGrid.getChildAt(0);
		assertEquals("City Kitchen", ((TextView) cell.findViewById(R.id.tvMonthYearMagazineA)).getText().toString());
		assertEquals("Download", ((TextView) cell.findViewById(R.id.btDownloadMagazine)).getText().toString());
		assertEquals(3, AppState.pageCache.size());
		assertEquals(3, new HistoryStore(RuntimeEnvironment.getApplication()).loadAll().size());
	}

	@Test
	public void withoutNetworkTheNewsstandSaysSoUntilTheGridIsScrolled() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A product saved earlier, as the splash loads it.
		AppState.downloadedList.add(AppTestSupport.product("m01", "Harbour Life", 20261101));
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();

		assertEquals("No network connection. Try again later.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, newsstand.noConnectivityView.getVisibility());
		assertEquals(0, AppState.pageCache.size());
		waitFor(() -> NewsstandActivity.magazineGrid.getChildCount() > 0);

		// An upward drag scrolls the grid without pulling it.
		long now = SystemClock.uptimeMillis();
		NewsstandActivity.magazineGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		NewsstandActivity.magazineGrid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertEquals(View.GONE, newsstand.noConnectivityView.getVisibility());
	}
}
