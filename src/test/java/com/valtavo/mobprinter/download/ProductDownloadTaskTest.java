/*
 * Downloads the m03 magazine from the newsstand against a local product server that serves a
 * temporary copy of the data, so tests can plant their own zips. One test checks that entries
 * resolving outside the magazine folder are not written. The other checks that a missing file, a
 * corrupt zip and a non-zip each leave the product not owned, not started and with nothing at its
 * download location.
 */
package com.valtavo.mobprinter.download;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.button;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.cell;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.iap.cloudsystem.ServerTest;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDownloadTaskTest {

	Process server;
	File data;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetApp();
		data = AppTestSupport.copyData("m01", "m02", "m03");
		// The server serves the temporary copy, so files written into data below become
		// downloadable under paths like /m03/escaping.zip.
		server = AppTestSupport.startServer(data.getPath());
	}

	@After
	public void tearDown() {
		server.destroy();
	}

	@Test
	public void zipEntriesThatWouldLandOutsideTheMagazineFolderAreSkipped() throws Exception {
		File zip = new File(data, "m03/escaping.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The first name stays inside the folder; "../m03-sibling/escaped.png" climbs to a
			// sibling, and "Baixa/../../escaped.png" reduces to "../escaped.png", so both would
			// land beside the magazine folder.
			for (String name : new String[]{"Baixa/1.png", "../m03-sibling/escaped.png", "Baixa/../../escaped.png"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(new File(data, "m03/Baixa/1.png").toPath()));
			}
		}
		AppTestSupport.openNewsstand();
		// The click downloads from the cached product's zip path, so redirecting it here makes the
		// newsstand fetch the crafted archive.
		AppState.pageCache.get("m03").setZipPath("/m03/escaping.zip");
		button("City Kitchen").performClick();
		waitFor(() -> "Read".equals(button("City Kitchen").getText().toString()));

		// The parent of m03's download location is where the escaping entries would have appeared.
		File downloads = AppUtils.getDownloadFile("m03").getParentFile();
		assertTrue(new File(AppUtils.getDownloadFolder("m03"), "1.png").isFile());
		assertFalse(new File(downloads, "m03-sibling").exists());
		assertFalse(new File(downloads, "escaped.png").exists());
		// The temporary zip is gone.
		assertFalse(new File(AppConfig.externalStoragePath + AppConfig.tempDirectoryPath + AppConfig.appName, "m03.zip").exists());
	}

	@Test
	public void aFailedDownloadOrUnzipLeavesTheMagazineToDownloadAgain() throws Exception {
		// A zip whose second entry can't be inflated, so the first one is unpacked before the failure.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int second;
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry("Baixa/1.png"));
			out.write(Files.readAllBytes(new File(data, "m03/Baixa/1.png").toPath()));
			out.closeEntry();
			// After closeEntry the stream holds the whole first entry, so this size is the offset
			// of the second entry's local header.
			second = bytes.size();
			out.putNextEntry(new ZipEntry("Baixa/2.png"));
			out.write(Files.readAllBytes(new File(data, "m03/Baixa/2.png").toPath()));
		}
		// In the ZIP local header format, byte 28 holds the extra field length, which locates the
		// start of the second entry's deflated data.
		byte[] zip = bytes.toByteArray();
		// The entry's data follows its 30-byte header, its name and its extra field; 0xff starts an
		// invalid block.
		zip[second + 30 + "Baixa/2.png".length() + (zip[second + 28] & 0xff)] = (byte) 0xff;
		Files.write(new File(data, "m03/broken.zip").toPath(), zip);

		NewsstandActivity newsstand = AppTestSupport.openNewsstand();
		// A file the server doesn't have, then the broken zip, from the grid.
		for (String zipPath : new String[]{"/m03/missing.zip", "/m03/broken.zip"}) {
			download(zipPath, button("City Kitchen"));
			// The zip path as the assertion message tells which of the two failures broke.
			assertEquals(zipPath, "Download", button("City Kitchen").getText().toString());
		}
		// A file that is no zip, from the open details panel.
		cell("City Kitchen").findViewById(R.id.ivCoverMagazineA).performClick();
		ServerTest.idle(500);
		Button viewButton = (Button) newsstand.findViewById(R.id.btViewProduct);
		download("/m03/preview.png", viewButton);
		assertEquals("Download", viewButton.getText().toString());
		assertTrue(viewButton.isEnabled());
	}

	/**
	 * Starts the download of City Kitchen from the zip path with the button, and checks that it
	 * failed.
	 */
	private static void download(String zipPath, Button button) throws Exception {
		Product cached = AppState.pageCache.get("m03");
		cached.setZipPath(zipPath);
		button.performClick();
		// Waiting for either end state lets an unexpected success end the wait at once, and the
		// assertion below then reports it instead of a timeout.
		waitFor(() -> cached.getDownload().getState() == DownloadState.NOT_STARTED || cached.getDownload().getState() == DownloadState.COMPLETE);
		ServerTest.idle(100);
		assertEquals(zipPath, DownloadState.NOT_STARTED, cached.getDownload().getState());
		assertEquals(zipPath, Product.NOT_OWNED, cached.getOwnedState());
		assertFalse(zipPath, AppUtils.getDownloadFile("m03").exists());
	}
}
