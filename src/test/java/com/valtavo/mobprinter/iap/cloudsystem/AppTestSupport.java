package com.valtavo.mobprinter.iap.cloudsystem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtavo.mobprinter.database.DatabaseHelper;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: a clean app state, products as the server sends them, and waiting for the
 * app's background threads.
 */
public final class AppTestSupport {

	/**
	 * Clears the shared state, the saved products and the downloads, as on a newly installed app.
	 */
	public static void resetApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppState.downloadedList.clear();
		AppState.pendingDownloads.clear();
		AppState.pageCache.clear();
		AppState.listedMarkers.clear();
		AppState.markers.clear();
		AppState.handlingBack = false;
		AppState.readerOpen = false;
		AppState.readerPage = 0;
		Thread.setDefaultUncaughtExceptionHandler(null);
		AppConfig.externalStoragePath = app.getExternalFilesDir(null).getPath();
		if (AppConfig.databaseDirectory == null) {
			AppConfig.databaseDirectory = app.getDatabasePath(AppConfig.databaseFileName).getParent() + "/";
		}
		new DatabaseHelper(app).getDatabase().delete(AppConfig.productListKey, null, null);
	}

	/**
	 * Starts the product server's stand-in on a free loopback port, serving stubs/data, and points
	 * the app at it.
	 */
	public static Process startServer() throws Exception {
		return startServer("stubs/data");
	}

	public static Process startServer(String dataFolder) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process server = new ProcessBuilder("python3", "stubs/product_server.py", String.valueOf(port), dataFolder)
			.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		AppConfig.serverUrl = "http://localhost:" + port;
		AppConfig.productsUrl = AppConfig.serverUrl + "/products";
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket socket = new Socket("localhost", port)) {
				return server;
			} catch (Exception notYet) {
				assertTrue("the server did not start", System.currentTimeMillis() < end);
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Starts the newsstand and waits until its grid shows the server's three magazines.
	 */
	public static NewsstandActivity openNewsstand() throws Exception {
		NewsstandActivity newsstand = Robolectric.buildActivity(NewsstandActivity.class).setup().get();
		waitFor(() -> NewsstandActivity.magazineGrid.getRefreshableView().getChildCount() == 3 && AppState.downloadedList.size() == 3);
		return newsstand;
	}

	/**
	 * The grid cell that shows the title.
	 */
	public static View cell(String title) {
		for (int i = 0; i < NewsstandActivity.magazineGrid.getRefreshableView().getChildCount(); i++) {
			View cell = NewsstandActivity.magazineGrid.getRefreshableView().getChildAt(i);
			if (title.equals(((TextView) cell.findViewById(R.id.tvMonthYearMagazineA)).getText().toString())) {
				return cell;
			}
		}
		throw new AssertionError("no cell " + title);
	}

	public static Button button(String title) {
		return (Button) cell(title).findViewById(R.id.btDownloadMagazine);
	}

	/**
	 * Downloads the magazine from the newsstand's grid and opens the reader the newsstand starts
	 * when the download ends.
	 */
	public static ActivityController<ReaderActivity> openReader(String title) throws Exception {
		NewsstandActivity newsstand = openNewsstand();
		button(title).performClick();
		waitFor(() -> "Read".equals(button(title).getText().toString()));
		Intent intent = shadowOf(newsstand).getNextStartedActivity();
		ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	/**
	 * Closes the reader and opens the same magazine again.
	 */
	public static ReaderActivity reopen(ReaderActivity reader) {
		reader.finish();
		ReaderActivity again = Robolectric.buildActivity(ReaderActivity.class, reader.getIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return again;
	}

	/**
	 * Unpacks a magazine of stubs/data where a download would, as if downloaded earlier.
	 */
	public static void installMagazine(String productId) throws Exception {
		for (String folder : new String[]{"Baixa", "Paginas", "Miniaturas"}) {
			File target = new File(AppUtils.getDownloadFile(productId), folder);
			target.mkdirs();
			for (File page : new File("stubs/data/" + productId + "/" + folder).listFiles()) {
				Files.copy(page.toPath(), new File(target, page.getName()).toPath());
			}
		}
	}

	/**
	 * A data folder for the server with copies of the given magazines of stubs/data.
	 */
	public static File copyData(String... productIds) throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		for (String productId : productIds) {
			Path from = new File("stubs/data", productId).toPath();
			for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
				Files.copy(path, data.toPath().resolve(productId).resolve(from.relativize(path).toString()));
			}
		}
		return data;
	}

	/**
	 * A tap, then long enough for it not to count as half of a double tap.
	 */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	public static void doubleTap(View view) {
		long now = SystemClock.uptimeMillis();
		for (long start : new long[]{now, now + 100}) {
			view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * Two fingers spread apart across the view's middle.
	 */
	public static void pinch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(fingers(now, now, MotionEvent.ACTION_DOWN, 90));
		view.dispatchTouchEvent(fingers(now, now + 20, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 90));
		for (int step = 1; step <= 6; step++) {
			view.dispatchTouchEvent(fingers(now, now + 20 + 20 * step, MotionEvent.ACTION_MOVE, 90 + 10 * step, 90 + 10 * step));
		}
		view.dispatchTouchEvent(fingers(now, now + 180, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150));
		view.dispatchTouchEvent(fingers(now, now + 200, MotionEvent.ACTION_UP, 150));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fingers left and right of the view's middle, at the given distances from it.
	 */
	private static MotionEvent fingers(long downTime, long time, int action, int... distances) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[distances.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[distances.length];
		for (int i = 0; i < distances.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 160 + (i == 0 ? -distances[i] : distances[i]);
			coords[i].y = 160;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(downTime, time, action, distances.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public static Product product(String id, String title, int publication) throws Exception {
		return new Product(new JSONObject().put("product_id", id).put("title", title)
			.put("description", title + " issue").put("custom_zip_size", 1000)
			.put("custom_zip_path", "/" + id + ".zip").put("custom_preview_path", "/" + id + "/preview.png")
			.put("custom_publication_at", publication).put("updated_at_integer", 100)
			.put("custom_zip_updated_at", 100).put("miniature_updated_at_integer", 100)
			.put("preview_updated_at_integer", 100));
	}

	/**
	 * Runs the main looper until the condition holds, letting background threads post to it.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
