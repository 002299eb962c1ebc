/*
 * Stand-in for the outside pull-to-refresh library, which no registry serves under these names:
 * only what the app calls, written for this project.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that starts a refresh when it is dragged down by a fifth of its height while showing
 * its first row. The refresh lasts until o() ends it; pulls meanwhile start none.
 */
public class PullToRefreshGridView extends GridView {

	private i refreshListener;
	private boolean refreshing = false;
	private float pullStartY = -1;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(i refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Ends the refresh.
	 */
	public void o() {
		refreshing = false;
	}

	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullStartY >= 0 && !refreshing && event.getY() - pullStartY > getHeight() / 5f) {
				refreshing = true;
				pullStartY = -1;
				if (refreshListener != null) {
					refreshListener.a();
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
