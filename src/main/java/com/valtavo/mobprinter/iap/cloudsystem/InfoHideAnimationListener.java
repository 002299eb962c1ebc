/*
 * When the info panel's slide-out ends, clears the pause and resume button references on the
 * selected title's downloads, undoing what MagazineInfoFragment.populateDetails attached. It does
 * this for matches in the downloaded list, the pending downloads and the page cache entry. It also
 * records the matching downloaded product as MagazineInfoFragment.selectedItem, then hides the
 * panel. The start and repeat callbacks do nothing.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.view.animation.Animation;

import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.util.AppState;

final class InfoHideAnimationListener implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(final Animation animation) {
        for (final Product product : AppState.downloadedList) {
            if (product.getProductId().equals(AppState.selectedTitle)) {
                product.getDownload().setPauseButton(null);
                product.getDownload().setResumeButton(null);
                MagazineInfoFragment.selectedItem = product;
            }
        }

        for (final Product product : AppState.pendingDownloads) {
            if (product.getProductId().equals(AppState.selectedTitle)) {
                product.getDownload().setPauseButton(null);
                product.getDownload().setResumeButton(null);
            }
        }

        AppState.pageCache.get(AppState.selectedTitle).getDownload().setPauseButton(null);
        AppState.pageCache.get(AppState.selectedTitle).getDownload().setResumeButton(null);

        // Posting queues the refresh to run later rather than within this callback, so it runs
        // after the panel has been set to GONE.
        MagazineInfoFragment.infoPanel.post(new RefreshOnPurchaseRunnable(this));
        MagazineInfoFragment.infoPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

}
