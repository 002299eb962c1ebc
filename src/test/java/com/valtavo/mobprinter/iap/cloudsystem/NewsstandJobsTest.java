/*
 * Drives the newsstand screen against the product server that ServerTest starts: grid buttons that
 * download or open a magazine, the details panel opened from a cover, deleting a downloaded
 * magazine, and the filter bar. Downloads run in the background, so tests poll with waitFor until
 * a label turns to "Read" or a toast appears. They use idle to run the main looper so panel
 * animations finish. Results are read from AppState, the static views of MagazineInfoFragment and
 * the files in the download folders that AppUtils names.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.button;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.cell;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.openNewsstand;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class NewsstandJobsTest extends ServerTest {

	@Test
	public void aGridButtonDownloadsTheMagazineAndOpensIt() throws Exception {
		NewsstandActivity newsstand = openNewsstand();
		button("City Kitchen").performClick();
		// The button turning to "Read" marks the end of the download, and the file checks below
		// rely on waiting for it.
		waitFor(() -> "Read".equals(button("City Kitchen").getText().toString()));

		// The m03 folder holds three entries, and page images sit under Paginas, named by page
		// number.
		assertEquals(3, AppUtils.getDownloadFolder("m03").list().length);
		assertTrue(new File(AppUtils.getDownloadFile("m03"), "Paginas/3.png").isFile());
		// The newsstand opens the downloaded magazine by itself.
		Intent reader = shadowOf(newsstand).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("m03", AppState.currentMagazineId);
	}

	@Test
	public void theGridButtonOfADownloadedMagazineOpensIt() throws Exception {
		// installMagazine puts m01 on disk before the newsstand opens, so its button starts as
		// "Read" rather than "Download".
		AppTestSupport.installMagazine("m01");
		NewsstandActivity newsstand = openNewsstand();
		assertEquals("Read", button("Harbour Life").getText().toString());
		button("Harbour Life").performClick();

		Intent reader = shadowOf(newsstand).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("m01", AppState.currentMagazineId);
	}

	@Test
	public void aCoverOpensTheDetailsPanelWhichCloseOrBackCloses() throws Exception {
		NewsstandActivity newsstand = openNewsstand();
		cell("Garden Notes").findViewById(R.id.ivCoverMagazineA).performClick();
		// 500 ms of looper time lets the panel finish showing before its visibility is read.
		idle(500);
		assertEquals(View.VISIBLE, MagazineInfoFragment.infoPanel.getVisibility());
		assertEquals("Garden Notes", MagazineInfoFragment.titleView.getText().toString());
		assertEquals("What to sow, prune and pick this month.", MagazineInfoFragment.descriptionView.getText().toString());
		assertEquals("Download", MagazineInfoFragment.viewButton.getText().toString());

		MagazineInfoFragment.closeButton.performClick();
		idle(500);
		assertEquals(View.GONE, MagazineInfoFragment.infoPanel.getVisibility());

		cell("Garden Notes").findViewById(R.id.ivCoverMagazineA).performClick();
		idle(500);
		// The first Back only closes the open panel and keeps the activity; the second one
		// finishes it.
		newsstand.onBackPressed();
		idle(500);
		assertEquals(View.GONE, MagazineInfoFragment.infoPanel.getVisibility());
		assertFalse(newsstand.isFinishing());
		newsstand.onBackPressed();
		assertTrue(newsstand.isFinishing());
	}

	@Test
	public void theDetailsPanelDownloadsTheMagazineThenItsDeleteButtonDeletesIt() throws Exception {
		// The controller is kept so the test can later cycle the activity through pause, stop,
		// restart and resume.
		ActivityController<NewsstandActivity> controller = Robolectric.buildActivity(NewsstandActivity.class).setup();
		// Three cells in the grid show that the product list has loaded.
		waitFor(() -> NewsstandActivity.magazineGrid.getRefreshableView().getChildCount() == 3);
		cell("Harbour Life").findViewById(R.id.ivCoverMagazineA).performClick();
		idle(500);
		MagazineInfoFragment.viewButton.performClick();
		waitFor(() -> "Read".equals(MagazineInfoFragment.viewButton.getText().toString()));

		// m01 leaves five entries in its folder, against three for m03.
		assertEquals(5, AppUtils.getDownloadFolder("m01").list().length);
		assertEquals(View.VISIBLE, MagazineInfoFragment.deleteButton.getVisibility());
		assertEquals("Read", button("Harbour Life").getText().toString());

		// The delete button as the download left it.
		MagazineInfoFragment.deleteButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Magazine deleted.".equals(ShadowToast.getTextOfLatestToast()));
		// A further 100 ms lets the grid button catch up with the deletion before it is read.
		idle(100);
		assertFalse(AppUtils.getDownloadFile("m01").exists());
		assertEquals("Download", MagazineInfoFragment.viewButton.getText().toString());
		assertEquals("Download", button("Harbour Life").getText().toString());

		// The reader that the download started covers the newsstand until Back closes it; the next
		// Back leaves the newsstand.
		NewsstandActivity newsstand = controller.get();
		// The download from the panel also started the reader, and this takes that intent off the
		// queue of started activities.
		assertEquals(ReaderActivity.class.getName(), shadowOf(newsstand).getNextStartedActivity().getComponent().getClassName());
		// Going through pause, stop, restart and resume brings the newsstand back to the front as
		// when the reader closes, and then a single Back finishes it.
		controller.pause().stop().restart().resume();
		newsstand.onBackPressed();
		assertTrue(newsstand.isFinishing());
	}

	@Test
	public void theDetailsPanelDeletesTheMagazineAfterConfirming() throws Exception {
		AppTestSupport.installMagazine("m02");
		openNewsstand();
		cell("Garden Notes").findViewById(R.id.ivCoverMagazineA).performClick();
		idle(500);
		assertEquals("Read", MagazineInfoFragment.viewButton.getText().toString());
		MagazineInfoFragment.deleteButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this magazine from the device?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Magazine deleted.".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(AppUtils.getDownloadFile("m02").exists());
		assertEquals("Download", MagazineInfoFragment.viewButton.getText().toString());
		// With nothing left on disk, the delete button is hidden again.
		assertEquals(View.GONE, MagazineInfoFragment.deleteButton.getVisibility());
		idle(100);
		assertEquals("Download", button("Garden Notes").getText().toString());
	}

	@Test
	public void theFilterBarShowsAllDownloadedOrOtherMagazines() throws Exception {
		AppTestSupport.installMagazine("m01");
		NewsstandActivity newsstand = openNewsstand();
		// The filter buttons share a parent with the tvNoProducts label and are found there by
		// tag.
		View bar = (View) newsstand.findViewById(R.id.tvNoProducts).getParent();
		bar.findViewWithTag("PURCHASED").performClick();
		// downloadedList holds the filtered products: one installed (m01), then the two others,
		// then all three.
		assertEquals(1, AppState.downloadedList.size());
		assertEquals("m01", AppState.downloadedList.get(0).getProductId());
		bar.findViewWithTag("UNPURCHASED").performClick();
		assertEquals(2, AppState.downloadedList.size());
		bar.findViewWithTag("ALL").performClick();
		assertEquals(3, AppState.downloadedList.size());
	}
}
