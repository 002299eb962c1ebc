/*
 * Hides the activity's no-connectivity banner whenever the grid's scroll state changes, such as
 * when the user starts or stops scrolling, so the banner shown after a failed refresh goes away on
 * the next scroll. Per-position scroll updates are ignored.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.widget.AbsListView;

final class NewsstandScrollListener implements AbsListView.OnScrollListener {

    /**
     * The activity.
     */
    final NewsstandActivity activity;

    /**
     * Creates a NewsstandScrollListener object.
     *
     * @param activity
     *            the activity
     */
    NewsstandScrollListener(final NewsstandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
        final int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        activity.noConnectivityView.setVisibility(View.GONE);
    }

}
