/*
 * Background thread that recursively deletes a product's download file off the UI thread, then
 * posts ProductStateUpdateRunnable to MagazineInfoFragment.uiHandler so state and views update on
 * that handler's thread.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import com.valtavo.mobprinter.util.AppUtils;

final class ProductDeleteThread extends Thread {

    private final String productId;

    ProductDeleteThread(String productId)
    {
        this.productId = productId;
    }

    @Override
    public final void run()
    {
        AppUtils.deleteRecursive(AppUtils.getDownloadFile(productId));
        MagazineInfoFragment.uiHandler.post(new ProductStateUpdateRunnable(this, productId));
    }
}
