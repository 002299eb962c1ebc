/*
 * Stand-in for the outside pull-to-refresh library, which no registry serves under these names:
 * only what the app calls, written for this project.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A GridView that starts a refresh when it is dragged down by a fifth of its height while showing
 * its first row. The refresh lasts until o() ends it; pulls meanwhile start none, and a pull starts
 * at most one.
 */
public class PullToRefreshGridView extends GridView {

	private i refreshListener;
	private boolean refreshing = false;
	private float pullStartY = -1;
	private boolean pulling = false;
	private boolean pullRefreshed = false;
	private final int touchSlop;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

	/**
	 * Sees every touch before the cells and the grid do: a drag down that starts while the first row
	 * shows is a pull, which this view keeps to itself, so the cell under the finger lets go and the
	 * grid neither scrolls nor reports a scroll.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float distance = event.getY() - pullStartY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = false;
			pullRefreshed = false;
			pullStartY = atTop() && !refreshing ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && pullStartY >= 0 && Math.abs(distance) > touchSlop) {
				if (distance < 0) {
					// An upward drag is the grid's own scroll.
					pullStartY = -1;
				} else {
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (pulling && !refreshing && !pullRefreshed && distance > getHeight() / 5f) {
				refreshing = true;
				pullRefreshed = true;
				if (refreshListener != null) {
					refreshListener.a();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				return true;
			}
			break;
		}
		return pulling || super.dispatchTouchEvent(event);
	}
}
