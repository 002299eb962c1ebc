package com.valtavo.mobprinter.iap.cloudsystem;

import android.widget.Toast;

/**
 * Runs on the UI thread after a product's files are deleted. It marks the product not downloaded,
 * not owned and unpurchased in every list that holds it.
 */
final class ProductStateUpdateRunnable implements Runnable {

    final ProductDeleteThread outer;
    private final String productId;

    ProductStateUpdateRunnable(ProductDeleteThread productdeletethread, String s)
    {
        super();
        outer = productdeletethread;
        productId = s;
    }

    @Override
    public final void run()
    {
        // Nothing at all is reset while a download is pending.
        if(!MagazineInfoFragment.downloadPending)
        {
            // Reset first, so the refreshStatus calls below don't read a finished download.
            MagazineInfoFragment.selectedDownload.setState(com.valtavo.mobprinter.download.DownloadState.NOT_STARTED);
            ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pageCache.get(productId)).refreshStatus();
            ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pageCache.get(productId)).getDownload().setReady(false);
            ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pageCache.get(productId)).setOwnedState(com.valtavo.mobprinter.model.Product.NOT_OWNED);
            ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pageCache.get(productId)).setStatus(com.valtavo.mobprinter.model.ProductStatus.UNPURCHASED);
            // Only the first downloadedList entry with this product id is updated. The loop ends
            // at that match or at the end of the list.
            int i = 0;
            do
            {
                if(i >= com.valtavo.mobprinter.util.AppState.downloadedList.size())
                    break;
                if(((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.downloadedList.get(i)).getProductId().equals(productId))
                {
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.downloadedList.get(i)).getDownload().setReady(false);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.downloadedList.get(i)).setOwnedState(com.valtavo.mobprinter.model.Product.NOT_OWNED);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.downloadedList.get(i)).setStatus(com.valtavo.mobprinter.model.ProductStatus.UNPURCHASED);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.downloadedList.get(i)).refreshStatus();
                    break;
                }
                i++;
            } while(true);
            // Same first-match update for pendingDownloads.
            int j = 0;
            do
            {
                if(j >= com.valtavo.mobprinter.util.AppState.pendingDownloads.size())
                    break;
                if(((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pendingDownloads.get(j)).getProductId().equals(productId))
                {
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pendingDownloads.get(j)).getDownload().setReady(false);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pendingDownloads.get(j)).setOwnedState(com.valtavo.mobprinter.model.Product.NOT_OWNED);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pendingDownloads.get(j)).setStatus(com.valtavo.mobprinter.model.ProductStatus.UNPURCHASED);
                    ((com.valtavo.mobprinter.model.Product)com.valtavo.mobprinter.util.AppState.pendingDownloads.get(j)).refreshStatus();
                    break;
                }
                j++;
            } while(true);
            // Posted to the button's queue, so the adapter refresh runs after this runnable
            // returns.
            MagazineInfoFragment.deleteButton.post(new AdapterRefreshRunnable(this));
            MagazineInfoFragment.selectedDownload.setReady(false);
            MagazineInfoFragment.setupViewButton();
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(com.valtavo.mobprinter.util.AppState.currentActivity, com.valtavo.mobprinter.util.AppState.currentActivity.getResources().getString(R.string.delete_product_success), 1).show();
            // progressBar may be null here; 8 is View.GONE.
            if(MagazineInfoFragment.progressBar != null)
                MagazineInfoFragment.progressBar.setVisibility(8);
            // This makes RefreshOnPurchaseRunnable reload products the next time it runs.
            MagazineInfoFragment.downloadStarted = true;
        }
    }
}
