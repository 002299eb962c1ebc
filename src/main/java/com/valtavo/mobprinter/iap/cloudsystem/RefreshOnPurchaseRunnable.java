/*
 * Reloads the newsstand's products only while MagazineInfoFragment.downloadStarted is set, as
 * after ProductStateUpdateRunnable; AppState.currentActivity must be a NewsstandActivity.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class RefreshOnPurchaseRunnable implements Runnable {

    final InfoHideAnimationListener outer;

    RefreshOnPurchaseRunnable(InfoHideAnimationListener outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        if(MagazineInfoFragment.downloadStarted)
            ((NewsstandActivity)AppState.currentActivity).loadProducts();
    }
}
