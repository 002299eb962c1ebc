/*
 * Robolectric tests of the newsstand grid's adapter. The first test fills AppState.downloadedList
 * by hand and checks the cell count, a padding cell and each status's button. The second serves a
 * cover from a local HTTP server that sends no Content-Length, and waits until the cover is drawn
 * at its expected size.
 */
package com.valtavo.mobprinter.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsstandAdapterTest {

	@Before
	public void setUp() throws Exception {
		// The product lists and the adapter live in static AppState fields that outlast a test, so
		// every test starts from a reset.
		AppTestSupport.resetApp();
		// No load from the server: the test sets the products itself.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes AppUtils.isNetworkAvailable return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void cellsFillTheLastRowAndButtonsFollowTheStatus() throws Exception {
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();
		NewsstandAdapter adapter = AppState.productFilter;
		// With no products, the adapter has no cells and the no-products text is shown.
		assertEquals(0, adapter.getCount());
		assertEquals(View.VISIBLE, newsstand.findViewById(R.id.tvNoProducts).getVisibility());

		ProductStatus[] statuses = {ProductStatus.DOWNLOADING, ProductStatus.WAITING, ProductStatus.UPDATE, ProductStatus.PURCHASED};
		String[] labels = {"Downloading", "Wait", "Update", "Read"};
		boolean[] enabled = {false, false, true, true};
		for (int i = 0; i < statuses.length; i++) {
			// Each product gets its own status, matched by index with labels and enabled.
			AppState.downloadedList.add(AppTestSupport.product("p" + i, "P" + i, 20260101 + i));
			AppState.downloadedList.get(i).setStatus(statuses[i]);
		}
		// Four products in three columns make two full rows.
		assertEquals(6, adapter.getCount());
		// Cells past the last product are padding and have no item.
		assertNull(adapter.getItem(5));
		assertEquals(View.GONE, newsstand.findViewById(R.id.tvNoProducts).getVisibility());

		for (int i = 0; i < statuses.length; i++) {
			Button button = (Button) adapter.getView(i, null, NewsstandActivity.magazineGrid.getRefreshableView()).findViewById(R.id.btDownloadMagazine);
			assertEquals(labels[i], button.getText().toString());
			// The label is the assertion message, naming the status whose enabled state did not
			// match.
			assertEquals(labels[i], enabled[i], button.isEnabled());
		}
		View padding = adapter.getView(4, null, NewsstandActivity.magazineGrid.getRefreshableView());
		// A padding cell keeps its place in the grid but hides its content.
		assertEquals(View.INVISIBLE, padding.findViewById(R.id.llSectorA).getVisibility());
	}

	@Test
	public void aCoverSentWithoutALengthIsShown() throws Exception {
		byte[] preview = Files.readAllBytes(Paths.get("stubs/data/m01/preview.png"));
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 sends the body in chunks, with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(preview);
			exchange.close();
		});
		server.start();
		try {
			// AppConfig says product paths are appended to serverUrl, so setting it after the
			// class has loaded points cover requests at this server.
			AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort();
			Robolectric.buildActivity(NewsstandActivity.class).setup();
			AppState.downloadedList.add(AppTestSupport.product("m01", "Harbour Life", 20261101));
			// The wait below expects a height of 150 + 150 / 7, which integer division makes 171.
			ImageView cover = (ImageView) AppState.productFilter.getView(0, null, NewsstandActivity.magazineGrid.getRefreshableView()).findViewById(R.id.ivCoverMagazineA);
			// The 240x336 preview, fitted, halved and with its reflection below.
			AppTestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() == 150 + 150 / 7);
		} finally {
			// stop(0) closes the server at once, so the port is freed even when the wait fails.
			server.stop(0);
		}
	}
}
