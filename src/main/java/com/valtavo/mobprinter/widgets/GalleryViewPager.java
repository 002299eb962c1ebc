package com.valtavo.mobprinter.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valtavo.mobprinter.widgets.touchimageview.TouchImageView;

/**
 * The one-page reader's pager. While its current page is zoomed, drags go to the page instead of
 * turning it.
 */
public final class GalleryViewPager extends HackyViewPager {

	public TouchImageView singlePageImage;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (singlePageImage != null && singlePageImage.isZoomed()) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
