package com.valtavo.mobprinter.iap.cloudsystem;

final class AdapterRefreshRunnable implements Runnable {

    final ProductStateUpdateRunnable outer;

    AdapterRefreshRunnable(ProductStateUpdateRunnable productstateupdaterunnable)
    {
        super();
        outer = productstateupdaterunnable;
    }

    @Override
    public final void run()
    {
        // Lets the product list redraw with the statuses reset by ProductStateUpdateRunnable.
        com.valtavo.mobprinter.util.AppState.productFilter.notifyDataSetChanged();
    }
}
