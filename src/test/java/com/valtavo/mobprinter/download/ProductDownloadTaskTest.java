package com.valtavo.mobprinter.download;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.button;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport;
import com.valtavo.mobprinter.util.AppConfig;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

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
			for (String name : new String[]{"Baixa/1.png", "../m03-sibling/escaped.png", "Baixa/../../escaped.png"}) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(new File(data, "m03/Baixa/1.png").toPath()));
			}
		}
		AppTestSupport.openNewsstand();
		AppState.pageCache.get("m03").setZipPath("/m03/escaping.zip");
		button("City Kitchen").performClick();
		waitFor(() -> "Read".equals(button("City Kitchen").getText().toString()));

		File downloads = AppUtils.getDownloadFile("m03").getParentFile();
		assertTrue(new File(AppUtils.getDownloadFolder("m03"), "1.png").isFile());
		assertFalse(new File(downloads, "m03-sibling").exists());
		assertFalse(new File(downloads, "escaped.png").exists());
		// The temporary zip is gone.
		assertFalse(new File(AppConfig.externalStoragePath + AppConfig.tempDirectoryPath + AppConfig.appName, "m03.zip").exists());
	}
}
