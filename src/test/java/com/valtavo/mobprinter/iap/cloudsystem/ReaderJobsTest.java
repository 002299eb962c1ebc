/*
 * Drives the reader on a five-page magazine: single pages in portrait, the cover alone and then
 * two-page spreads in landscape, swiping, the thumbnail strip, the overlay bar, pinch zoom,
 * rotation, the information panel, Back and the restart after a crash. Images load in the
 * background, so checks poll with waitFor on the bitmap width that imageWidth reads. In these runs
 * 480 is a full page, 240 a landscape page and 89 a thumbnail. The spread and thumbnail helpers
 * find child views by layout offset or by index, because a pager's child index need not match its
 * item position.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.openReader;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.pinch;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.tap;
import static com.valtavo.mobprinter.iap.cloudsystem.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtavo.mobprinter.util.CrashHandler;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReaderJobsTest extends ServerTest {

	static int imageWidth(ImageView view) {
		// Returns 0 while no bitmap is set, so waitFor keeps polling instead of failing on the
		// cast.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	/**
	 * The views of the two-page reader's spread at the position.
	 */
	static View spread(ReaderActivity reader, int position) {
		// A pager lays item n at n times its width: on an 800-pixel pager, spread 2 starts at left
		// 1600. Matching that offset finds the spread whatever the child order.
		for (int i = 0; i < reader.doublePager.getChildCount(); i++) {
			View spread = reader.doublePager.getChildAt(i);
			if (spread.getLeft() == position * reader.doublePager.getWidth()) {
				return spread;
			}
		}
		// Only spreads the pager currently keeps as children can be found; any other position
		// fails the test.
		throw new AssertionError("no spread " + position);
	}

	static ImageView thumbnail(ReaderActivity reader, int position) {
		// The strip's first child is the row that holds one thumbnail view per page, in page
		// order.
		return (ImageView) ((ViewGroup) reader.miniatureList.getChildAt(0)).getChildAt(position).findViewById(R.id.ivMiniature);
	}

	@Test
	public void portraitShowsOnePageAScreenThumbnailFirst() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// Portrait shows one page per item, so there are five items for five pages.
		assertEquals(5, reader.galleryPager.getAdapter().getCount());
		// The full page, from Paginas.
		waitFor(() -> imageWidth(reader.galleryPager.singlePageImage) == 480);
		// Pages in the strip show at thumbnail width, 89, even the last one.
		waitFor(() -> imageWidth(thumbnail(reader, 4)) == 89);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsTheCoverAloneThenSpreads() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// Landscape has three items: the cover alone, pages 1 and 2, and pages 3 and 4.
		assertEquals(3, reader.doublePager.getAdapter().getCount());
		View cover = spread(reader, 0);
		// The cover spread hides its left slot and shows the cover in the right one, at the
		// landscape width of 240.
		assertEquals(View.INVISIBLE, cover.findViewById(R.id.bgPageA).getVisibility());
		waitFor(() -> imageWidth((ImageView) cover.findViewById(R.id.bgPageB)) == 240);
		// The next spread starts with thumbnails.
		View pages = spread(reader, 1);
		waitFor(() -> imageWidth((ImageView) pages.findViewById(R.id.bgPageA)) == 89
			&& imageWidth((ImageView) pages.findViewById(R.id.bgPageB)) == 89);
		// Five pages: the last spread holds the fourth and the fifth.
		reader.doublePager.setCurrentItem(2);
		idle(500);
		assertEquals(View.VISIBLE, spread(reader, 2).findViewById(R.id.bgPageB).getVisibility());
		// Once the last spread is current, its right slot loads the full 240-wide page in place of
		// the thumbnail.
		waitFor(() -> imageWidth((ImageView) spread(reader, 2).findViewById(R.id.bgPageB)) == 240);
	}

	@Test
	public void swipingTurnsThePageAndTheStripFollows() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// Two right-to-left swipes move from page 0 to page 2.
		for (int swipe = 0; swipe < 2; swipe++) {
			long now = SystemClock.uptimeMillis();
			// Each swipe presses at x=300, moves 50 px every 10 ms to x=50 and lifts at 60 ms. The
			// pager takes this fast 250 px drag as a page turn.
			reader.galleryPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
			for (int step = 1; step <= 5; step++) {
				reader.galleryPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, 300 - 50 * step, 200, 0));
			}
			reader.galleryPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 200, 0));
			// 1000 ms of looper time takes the scroller past its end, so the computeScroll calls
			// below settle on the new page.
			idle(1000);
			// Robolectric draws no frames, so the pager's scroll steps are taken here.
			reader.galleryPager.computeScroll();
			reader.galleryPager.computeScroll();
			idle(100);
		}
		// Page 2 is now current: its thumbnail is at alpha 200, the others drop to 80, and the
		// strip has scrolled right.
		assertEquals(2, reader.galleryPager.getCurrentItem());
		assertEquals(200, thumbnail(reader, 2).getImageAlpha());
		assertEquals(80, thumbnail(reader, 0).getImageAlpha());
		assertTrue(reader.miniatureList.getScrollX() > 0);
	}

	@Test
	public void aThumbnailTapGoesToItsPage() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		((ViewGroup) reader.miniatureList.getChildAt(0)).getChildAt(3).performClick();
		idle(100);
		assertEquals(3, reader.galleryPager.getCurrentItem());
		assertEquals(200, thumbnail(reader, 3).getImageAlpha());
	}

	@Test
	public void aPageTapShowsOrHidesTheBar() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		assertEquals(View.VISIBLE, reader.overlayView.getVisibility());
		// The bar starts visible, and each tap on the page flips it.
		tap(reader.galleryPager.singlePageImage);
		assertEquals(View.GONE, reader.overlayView.getVisibility());
		tap(reader.galleryPager.singlePageImage);
		assertEquals(View.VISIBLE, reader.overlayView.getVisibility());
	}

	@Test
	public void aPinchZoomsThePortraitPage() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		pinch(reader.galleryPager.singlePageImage);
		// A double tap after the pinch returns the page to its unzoomed state.
		assertTrue(reader.galleryPager.singlePageImage.isZoomed());
		AppTestSupport.doubleTap(reader.galleryPager.singlePageImage);
		assertFalse(reader.galleryPager.singlePageImage.isZoomed());
	}

	@Test
	@Config(qualifiers = "land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPinchOnASpreadOpensTheZoomPagerAndAGestureThereClosesIt() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.doublePager.setCurrentItem(1);
		idle(500);
		pinch(spread(reader, 1).findViewById(R.id.bgPageB));
		assertEquals(View.VISIBLE, reader.zoomPager.getVisibility());
		// Each zoom pager item is one page of the spread, and the pinched right page is item 1.
		assertEquals(1, reader.zoomPager.getCurrentItem());

		// The two pages of the spread scroll together.
		View first = reader.zoomPager.getChildAt(0).findViewById(R.id.svPage);
		View second = reader.zoomPager.getChildAt(1).findViewById(R.id.svPage);
		// The child at left 0 is item 0, the spread's left page; the child order itself proves
		// nothing.
		View left = reader.zoomPager.getChildAt(0).getLeft() == 0 ? first : second;
		View right = left == first ? second : first;
		waitFor(() -> imageWidth((ImageView) right.findViewById(R.id.bgPage)) == 480);
		// The other page shows its page too, not the placeholder.
		waitFor(() -> imageWidth((ImageView) left.findViewById(R.id.bgPage)) == 480);
		right.scrollTo(0, 100);
		idle(100);
		assertEquals(100, left.getScrollY());

		// A pinch on the zoomed page closes the zoom pager again.
		pinch(right.findViewById(R.id.bgPage));
		assertEquals(View.GONE, reader.zoomPager.getVisibility());

		// The last spread of an odd page count zooms both its pages.
		reader.doublePager.setCurrentItem(2);
		idle(500);
		pinch(spread(reader, 2).findViewById(R.id.bgPageB));
		assertEquals(View.VISIBLE, reader.zoomPager.getVisibility());
		assertEquals(1, reader.zoomPager.getCurrentItem());
		// The child lying further right is item 1, the last spread's right page.
		View last = reader.zoomPager.getChildAt(0).getLeft() > reader.zoomPager.getChildAt(1).getLeft()
			? reader.zoomPager.getChildAt(0) : reader.zoomPager.getChildAt(1);
		waitFor(() -> imageWidth((ImageView) last.findViewById(R.id.bgPage)) == 480);
		pinch(last.findViewById(R.id.bgPage));
		assertEquals(View.GONE, reader.zoomPager.getVisibility());

		// The cover zooms alone, and a tap closes it.
		reader.doublePager.setCurrentItem(0);
		idle(500);
		pinch(spread(reader, 0).findViewById(R.id.bgPageB));
		// The cover opens in the separate scrollView with unitaryImage instead of the zoom pager.
		assertEquals(View.VISIBLE, reader.scrollView.getVisibility());
		waitFor(() -> imageWidth(reader.unitaryImage) == 480);
		tap(reader.unitaryImage);
		assertEquals(View.GONE, reader.scrollView.getVisibility());
	}

	@Test
	public void rotatingKeepsThePage() throws Exception {
		ActivityController<ReaderActivity> controller = openReader("Harbour Life");
		// Page 4, the last page, is open in portrait before the turn.
		controller.get().galleryPager.setCurrentItem(4);
		idle(500);
		// The system's order: the display turns, then the reader saves its state and starts again.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		idle(500);
		// Pages 3 and 4 make the third spread.
		assertEquals(2, controller.get().doublePager.getCurrentItem());

		// Back in portrait, spread 2 returns as its left page, 3, not as page 4 that was open
		// before the first rotation.
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		idle(500);
		// A spread comes back as its left page.
		assertEquals(3, controller.get().galleryPager.getCurrentItem());
	}

	@Test
	public void theInformationPanelOpensTheDevelopersSiteOrWritesToThem() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		reader.openInfo(null);
		idle(500);
		assertEquals(View.VISIBLE, InfoPanelFragment.infoPanel.getVisibility());
		assertEquals(View.VISIBLE, reader.findViewById(R.id.llDeveloperBar).getVisibility());

		reader.openDnaOptions(null);
		// Item 0 of the developer options opens the site with ACTION_VIEW; item 1 writes an email.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent site = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("https://www.example.com/", site.getDataString());
		reader.openDnaOptions(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The mail intent is started inside a chooser, so the real intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		reader.onContact(null);
		// onContact wraps its ACTION_SEND intent the same way.
		Intent contact = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, contact.getAction());
		assertEquals("contact@example.com", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		reader.onCloseInfoReaderView(null);
		idle(500);
		assertEquals(View.GONE, InfoPanelFragment.infoPanel.getVisibility());
	}

	@Test
	public void backClosesTheOpenPanelThenLeaves() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// The marker list panel is opened so that the first Back has a panel to close.
		reader.openMarkerList(null);
		idle(500);
		reader.onBackPressed();
		idle(500);
		assertEquals(View.GONE, MarkerListFragment.infoPanel.getVisibility());
		assertFalse(reader.isFinishing());
		reader.onBackPressed();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void aCrashInTheReaderStartsItAgain() throws Exception {
		ReaderActivity reader = openReader("Harbour Life").get();
		// After the reader has opened, the default handler is a CrashHandler. Calling it directly
		// runs its restart path without a real crash on the thread.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("broken page"));
		Intent restart = shadowOf(reader).getNextStartedActivity();
		assertEquals(ReaderActivity.class.getName(), restart.getComponent().getClassName());
	}
}
