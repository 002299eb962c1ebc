/*
 * Handles a pull-to-refresh on the magazine grid. With a network it starts a LoadMagazinesTask,
 * whose PostLoadRunnable ends the refresh indicator. Without one it shows a toast and the
 * no-connectivity banner and ends the indicator itself. The activity reference supplies the
 * context, resources and banner view.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.valtavo.mobprinter.R;
import com.valtavo.mobprinter.util.AppUtils;

final class NewsstandRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

    /**
     * The activity.
     */
    final NewsstandActivity activity;

    /**
     * Creates a NewsstandRefreshListener object.
     *
     * @param activity
     *            the activity
     */
    NewsstandRefreshListener(final NewsstandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(final PullToRefreshBase<GridView> refreshView) {
        if (AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            new LoadMagazinesTask(activity).execute();
        } else {
            Toast.makeText(this.activity.getApplicationContext(),
                    this.activity.getResources().getString(R.string.message_no_connectivity), Toast.LENGTH_LONG).show();
            this.activity.noConnectivityView.setVisibility(View.VISIBLE);
            // Needed here because no LoadMagazinesTask runs on this path to complete the refresh.
            NewsstandActivity.magazineGrid.onRefreshComplete();
        }
    }

}
