/*
 * Calls notifyDataSetChanged on AppState.productFilter so the product list redraws;
 * ProductStateUpdateRunnable posts it after resetting a deleted product.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

final class AdapterRefreshRunnable implements Runnable {

    final ProductStateUpdateRunnable outer;

    AdapterRefreshRunnable(ProductStateUpdateRunnable outer)
    {
        this.outer = outer;
    }

    @Override
    public final void run()
    {
        AppState.productFilter.notifyDataSetChanged();
    }
}
