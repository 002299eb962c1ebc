/*
 * Passes each new vertical scroll offset of a ScrollView to one listener, which may be unset.
 */
package com.valtavo.mobprinter.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical offset on every scroll.
 */
public final class MyScrollView extends ScrollView {

	private VerticalScrollListener scrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(VerticalScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs its own scroll handling first, and only then is the listener told
		// the new top offset t.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(t);
		}
	}
}
