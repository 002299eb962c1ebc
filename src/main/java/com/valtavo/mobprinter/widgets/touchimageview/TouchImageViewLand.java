package com.valtavo.mobprinter.widgets.touchimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A page of the two-page reader and of its zoom views. It keeps its size and hands its taps and
 * pinches to its listener, which opens or closes the zoom views.
 */
public final class TouchImageViewLand extends TouchImageView {

	public TouchImageViewLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomable = false;
	}

	public void setPageListener(TouchImageListener listener) {
		this.listener = listener;
	}

	public void setTouchListener(TouchImageListener listener) {
		this.listener = listener;
	}
}
