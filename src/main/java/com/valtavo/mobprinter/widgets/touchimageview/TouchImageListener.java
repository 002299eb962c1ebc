package com.valtavo.mobprinter.widgets.touchimageview;

/**
 * Gestures on a page view. Each listener overrides the ones it acts on; the others do nothing.
 */
public abstract class TouchImageListener {

	/**
	 * A single tap.
	 */
	public void onTouched() {
	}

	/**
	 * A finger lifted at the end of any gesture.
	 */
	public void onReleased() {
	}

	/**
	 * A pinch begins and ends; isZoomed tells whether the view is zoomed at that moment.
	 */
	public void onZoomStarted(boolean isZoomed) {
	}

	public void onZoomEnded(boolean isZoomed) {
	}

	/**
	 * The same pinch, as the reader's pages see it.
	 */
	public void onPageStart() {
	}

	public void onPageEnd(boolean backSwipe) {
	}

	/**
	 * A single tap, then a double tap, as the reader's pages see them.
	 */
	public void onPageTap() {
	}

	public void onPageTapEnd(boolean backSwipe) {
	}
}
