/*
 * Finishes a LoadMagazinesTask on the UI thread by copying the pending downloads into the
 * downloaded list and reapplying the adapter filter. It then ends the pull-to-refresh, hides the
 * reload overlay if visible, toggles the no-products view and schedules a grid refresh.
 * onPostExecute calls run() directly rather than posting it.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.adapters.NewsstandAdapter;
import com.valtavo.mobprinter.util.AppState;

final class PostLoadRunnable implements Runnable {

    /**
     * The task.
     */
    final LoadMagazinesTask task;

    PostLoadRunnable(final LoadMagazinesTask loadMagazinesTask) {
        task = loadMagazinesTask;
    }

    @Override
    public final void run() {
        // Clearing and refilling keeps the same list object, so holders of AppState.downloadedList
        // see the new contents.
        AppState.downloadedList.clear();
        AppState.downloadedList.addAll(AppState.pendingDownloads);

        // configure the filter
        AppState.productFilter.setFilter(NewsstandAdapter.getFilter());

        NewsstandActivity.magazineGrid.onRefreshComplete();

        if (task.activity.progressBar != null) {
            if (task.activity.progressBar.getVisibility() == View.VISIBLE) {
                task.activity.progressBar.setVisibility(View.GONE);
            }
        }

        // if no products are loaded
        NewsstandActivity.setNoProductsVisible(AppState.downloadedList.size() == 0);

        task.activity.scheduleGridRefresh();
        NewsstandActivity.refreshGridLayout();
    }

}
