/*
 * Picks the info panel's button from disk state: when the selected product has a downloaded
 * directory the delete button is set up, otherwise the view button.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppUtils;

final class NetworkCheckRunnable implements Runnable {

    NetworkCheckRunnable()
    {
    }

    @Override
    public final void run()
    {
        if(AppUtils.isDownloadedDirectory(MagazineInfoFragment.selectedItem.getProductId()))
            MagazineInfoFragment.setupDeleteButton();
        else
            MagazineInfoFragment.setupViewButton();
    }
}
