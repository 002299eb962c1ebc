package com.valtavo.mobprinter.iap.cloudsystem;

import com.flurry.android.FlurryAgent;

import com.valtavo.mobprinter.R;
import com.valtavo.mobprinter.download.DownloadTask;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppState;

/**
 * A Runnable which takes care of opening a magazine.
 *
 * @see NewsstandActivity
 */
final class MagazineOpenRunnable implements Runnable {

    /**
     * The parent Activity.
     */
    final NewsstandActivity activity;

    /**
     * The position of the {@link DownloadTask} instance in the grid.
     */
    private final int position;

    /**
     * The issue.
     */
    private final DownloadTask issue;

    /**
     * Constructs a MagazineOpenRunnable object.
     *
     * @param issue
     *            the issue
     * @param activity
     *            the parent Activity
     * @param position
     *            the position of the {@link DownloadTask} instance in the grid
     */
    MagazineOpenRunnable(final NewsstandActivity activity, final int position, final DownloadTask issue) {
        this.activity = activity;
        this.position = position;
        this.issue = issue;
    }

    @Override
    public final void run() {
        // The position indexes the filter adapter, so it must refer to the currently filtered
        // list, not the full product list.
        final Product selectedMagazine = (Product) AppState.productFilter.getItem(position);

        FlurryAgent.logEvent(activity.getResources().getString(R.string.flurry_enter_magazine_detail)
            + " " + selectedMagazine.getProductId());

        // Stored as a string because populateDetails and InfoHideAnimationListener match product
        // ids against it with equals.
        AppState.selectedTitle = String.valueOf(selectedMagazine.getProductId());

        AppState.handlingBack = true;

        // The issue and position are handed to the fragment, which opens the info panel for them.
        activity.productsFragment.showIssue(issue, position);
    }

}
