/*
 * Tells the product adapter its data changed, then scrolls the grid to the top, focuses it and
 * requests a redraw. Any exception from those grid calls is swallowed, so the adapter update still
 * stands.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class RefreshViewRunnable implements Runnable {

    /**
     * The activity.
     */
    final NewsstandActivity activity;

    RefreshViewRunnable(final NewsstandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppState.productFilter.notifyDataSetChanged();

        try {
            NewsstandActivity.magazineGrid.scrollTo(0, 0);
            NewsstandActivity.magazineGrid.requestFocus();
            NewsstandActivity.magazineGrid.invalidate();
        } catch (final Exception ignore) {
        }
    }

}
