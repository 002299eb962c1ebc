/*
 * Click handler that first logs the product id, then checks the network. With a connection, it
 * marks the product WAITING and its download QUEUED, then disables and dims the row's button. It
 * then starts a ProductDownloadTask with the flag true. Without a connection, it only shows a
 * no-connectivity toast.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.valtavo.mobprinter.download.DownloadState;
import com.valtavo.mobprinter.download.ProductDownloadTask;
import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.iap.cloudsystem.R;
import com.valtavo.mobprinter.model.Product;
import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.util.AppUtils;

final class ProductDownloadListener implements View.OnClickListener {

	final NewsstandAdapter adapter;

	private final Product product;
	private final ProductViewHolder holder;
	private final int mode;

	ProductDownloadListener(NewsstandAdapter parent, Product product, ProductViewHolder holder, int mode) {
		this.adapter = parent;
		this.product = product;
		this.holder = holder;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		((NewsstandActivity)AppState.currentActivity).logDownloadMagazine(product.getProductId() + "");
		if (AppUtils.isNetworkAvailable(adapter.context)) {
			product.setStatus(ProductStatus.WAITING);
			// Product's constructor can leave download null, for example when zipSize is empty. In
			// that case createDownload parses zipSize again.
			if (product.getDownload() == null) {
				product.createDownload();
			}
			product.getDownload().setState(DownloadState.QUEUED);
			holder.button.setEnabled(false);
			holder.button.setText(NewsstandAdapter.waitText);
			// A 0.3-to-0.3 alpha with zero duration and fillAfter holds the button at 30% opacity
			// until another animation replaces it. The instance is kept on the adapter.
			adapter.fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
			adapter.fadeAnimation.setDuration(0);
			adapter.fadeAnimation.setFillAfter(true);
			holder.button.startAnimation(adapter.fadeAnimation);
			holder.button.invalidate();
			
			// Progress callbacks are attached only in mode 0; any other mode passes null.
			new ProductDownloadTask(
				holder.download, 
				product, 
				adapter.context, 
				true,
				mode == 0
					? new DownloadProgressListener(adapter)
					: null
			).execute();
			
			// Posting defers the list refresh until after this handler returns, so the new WAITING
			// status is redrawn.
			holder.button.post(new ProductRefreshRunnable(this));
			
		} else {
			Toast.makeText(adapter.context, AppState.currentActivity.getResources().getString(R.string.message_no_connectivity), Toast.LENGTH_LONG).show();
		}
	}
}
