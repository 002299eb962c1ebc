package com.valtavo.mobprinter.iap.cloudsystem;

final class ProductDeleteThread extends Thread {

    private final String productId;

    ProductDeleteThread(String s)
    {
        super();
        productId = s;
    }

    @Override
    public final void run()
    {
        // Files are deleted off the UI thread. The state reset is then posted to uiHandler because
        // it touches views.
        com.valtavo.mobprinter.util.AppUtils.deleteRecursive(com.valtavo.mobprinter.util.AppUtils.getDownloadFile(productId));
        MagazineInfoFragment.uiHandler.post(new ProductStateUpdateRunnable(this, productId));
    }
}
