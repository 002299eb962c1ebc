/*
 * Zooms the view itself, through its scale and translation properties, rather than its image. Each
 * touch is mapped through the view's matrix and fed to a pinch detector and a tap-and-drag
 * detector, whose callbacks go through zoomTo and moveBy, so the zoom stays within 1 to MAX_ZOOM
 * and the zoomed view keeps covering its bounds. With zoomable off, gestures still reach the
 * listeners but leave the zoom as it is.
 */
package com.valtavo.mobprinter.widgets.touchimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * A page view zoomed by a pinch or a double tap, up to four times, and dragged while zoomed. A
 * single tap goes to the tap listener; the page's marker flags hide while it is zoomed.
 */
public class TouchImageView extends ImageView {

	static final float MAX_ZOOM = 4f;

	boolean zoomable = true;
	TouchImageListener listener;
	TapListener tapListener;
	Button leftButton;
	Button rightButton;

	private final GestureDetector gestures;
	private final ScaleGestureDetector scaleGestures;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new Gestures());
		scaleGestures = new ScaleGestureDetector(context, new ScaleGestures());
	}

	public void setTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

	public void setNavigationButtons(Button leftButton, Button rightButton) {
		this.leftButton = leftButton;
		this.rightButton = rightButton;
	}

	public boolean isZoomed() {
		// Zoom is read from scaleX alone, which holds because zoomTo always sets both scales to
		// the same value.
		return getScaleX() > 1f;
	}

	/**
	 * Redraws the page, after its image or size changed, at its zoom.
	 */
	public void refresh() {
		moveBy(0, 0);
		invalidate();
	}

	void zoomTo(float zoom) {
		// Clamped to 1 to MAX_ZOOM, so a pinch cannot shrink the page below its own size.
		zoom = Math.max(1f, Math.min(zoom, MAX_ZOOM));
		setScaleX(zoom);
		setScaleY(zoom);
		moveBy(0, 0);
		// Hides the navigation buttons while zoomed and shows them again at 1x; a button set to
		// GONE is left alone.
		for (Button button : new Button[]{leftButton, rightButton}) {
			if (button != null && button.getVisibility() != View.GONE) {
				button.setVisibility(zoom > 1f ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}

	/**
	 * Keeps the zoomed page over the whole view.
	 */
	void moveBy(float dx, float dy) {
		// A view scaled by s overhangs its bounds by (s − 1) × size / 2 on each side; e.g. scale 2
		// and width 400 allow a translation of −200 to 200, and at scale 1 the range is zero,
		// which recentres the view.
		float maxX = (getScaleX() - 1f) * getWidth() / 2f;
		float maxY = (getScaleY() - 1f) * getHeight() / 2f;
		setTranslationX(Math.max(-maxX, Math.min(getTranslationX() + dx, maxX)));
		setTranslationY(Math.max(-maxY, Math.min(getTranslationY() + dy, maxY)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detectors get the parent's coordinates, which the view's own zoom does not change.
		MotionEvent parentEvent = MotionEvent.obtain(event);
		parentEvent.transform(getMatrix());
		if (event.getPointerCount() > 1) {
			// With two fingers down, the parent is asked not to take the events, so a pinch is not
			// read as a page swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		scaleGestures.onTouchEvent(parentEvent);
		gestures.onTouchEvent(parentEvent);
		// The copy from obtain is returned to the pool once both detectors have read it.
		parentEvent.recycle();
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			listener.onReleased();
		}
		return true;
	}

	final class Gestures extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onTap();
			}
			if (listener != null) {
				listener.onTouched();
				listener.onPageTap();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (zoomable) {
				// A double tap toggles between 1x and 2x.
				zoomTo(isZoomed() ? 1f : 2f);
			}
			if (listener != null) {
				listener.onPageTapEnd(isZoomed());
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// The detector reports distances as the previous position minus the current one, hence
			// the sign flip so the page follows the finger.
			moveBy(-distanceX, -distanceY);
			return true;
		}
	}

	final class ScaleGestures extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (listener != null) {
				listener.onZoomStarted(isZoomed());
				listener.onPageStart();
			}
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (zoomable) {
				// The scale factor is relative to the previous pinch event, so it multiplies the
				// current zoom.
				zoomTo(getScaleX() * detector.getScaleFactor());
			}
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (listener != null) {
				listener.onZoomEnded(isZoomed());
				listener.onPageEnd(isZoomed());
			}
		}
	}
}
