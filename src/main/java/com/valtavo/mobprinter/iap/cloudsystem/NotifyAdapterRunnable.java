package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppState;

/**
 * <p>
 * Notifies the available products adapter.
 * </p>
 *
 * @see MagazineInfoFragment
 */
final class NotifyAdapterRunnable implements Runnable {

    @Override
    public final void run() {
        // Posted from startDownload so the grid redraws with the new WAITING status.
        AppState.productFilter.notifyDataSetChanged();
    }

}
