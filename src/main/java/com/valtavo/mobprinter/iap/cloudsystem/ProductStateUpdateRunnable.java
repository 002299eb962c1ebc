/*
 * Runs on MagazineInfoFragment.uiHandler after ProductDeleteThread has removed a product's files
 * and returns that product to an unowned, not-downloaded state. Unless downloadPending is true, it
 * marks the product not ready, NOT_OWNED and UNPURCHASED in the page cache and in the first
 * matching entry of the downloaded and pending lists. It then refreshes the list adapter, switches
 * the info panel to its view button, toasts success and hides the progress bar. While
 * downloadPending is true nothing changes.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;
import android.widget.Toast;

import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppState;

final class ProductStateUpdateRunnable implements Runnable {

    final ProductDeleteThread outer;
    private final String productId;

    ProductStateUpdateRunnable(ProductDeleteThread outer, String productId)
    {
        this.outer = outer;
        this.productId = productId;
    }

    @Override
    public final void run()
    {
        if(!MagazineInfoFragment.downloadPending)
        {
            // Reset first, so the refreshStatus calls below don't read a finished download.
            MagazineInfoFragment.selectedDownload.setState(DownloadState.NOT_STARTED);
            AppState.pageCache.get(productId).refreshStatus();
            AppState.pageCache.get(productId).getDownload().setReady(false);
            AppState.pageCache.get(productId).setOwnedState(Product.NOT_OWNED);
            AppState.pageCache.get(productId).setStatus(ProductStatus.UNPURCHASED);
            // Only the first entry with this product id is updated, since the break stops the
            // scan; a product missing from the list is skipped.
            for(int i = 0; i < AppState.downloadedList.size(); i++)
            {
                if(AppState.downloadedList.get(i).getProductId().equals(productId))
                {
                    AppState.downloadedList.get(i).getDownload().setReady(false);
                    AppState.downloadedList.get(i).setOwnedState(Product.NOT_OWNED);
                    AppState.downloadedList.get(i).setStatus(ProductStatus.UNPURCHASED);
                    AppState.downloadedList.get(i).refreshStatus();
                    break;
                }
            }
            for(int j = 0; j < AppState.pendingDownloads.size(); j++)
            {
                if(AppState.pendingDownloads.get(j).getProductId().equals(productId))
                {
                    AppState.pendingDownloads.get(j).getDownload().setReady(false);
                    AppState.pendingDownloads.get(j).setOwnedState(Product.NOT_OWNED);
                    AppState.pendingDownloads.get(j).setStatus(ProductStatus.UNPURCHASED);
                    AppState.pendingDownloads.get(j).refreshStatus();
                    break;
                }
            }
            // Posting queues the adapter refresh on the button's UI thread, to run after this
            // runnable returns and all three copies are updated.
            MagazineInfoFragment.deleteButton.post(new AdapterRefreshRunnable(this));
            MagazineInfoFragment.selectedDownload.setReady(false);
            MagazineInfoFragment.setupViewButton();
            Toast.makeText(AppState.currentActivity, AppState.currentActivity.getResources().getString(R.string.delete_product_success), Toast.LENGTH_LONG).show();
            // progressBar may be null here.
            if(MagazineInfoFragment.progressBar != null)
                MagazineInfoFragment.progressBar.setVisibility(View.GONE);
            // Lets RefreshOnPurchaseRunnable reload products through
            // NewsstandActivity.loadProducts.
            MagazineInfoFragment.downloadStarted = true;
        }
    }
}
