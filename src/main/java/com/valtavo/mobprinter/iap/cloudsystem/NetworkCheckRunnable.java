package com.valtavo.mobprinter.iap.cloudsystem;

final class NetworkCheckRunnable implements Runnable {

    NetworkCheckRunnable()
    {
        super();
    }

    @Override
    public final void run()
    {
        // Shows delete when the selected product's folder is already downloaded, and the view
        // button otherwise.
        if(com.valtavo.mobprinter.util.AppUtils.isDownloadedDirectory(MagazineInfoFragment.selectedItem.getProductId()))
            MagazineInfoFragment.setupDeleteButton();
        else
            MagazineInfoFragment.setupViewButton();
    }
}
