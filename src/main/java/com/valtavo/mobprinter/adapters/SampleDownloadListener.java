/*
 * Same click flow as ProductDownloadListener, except that the flag passed to ProductDownloadTask
 * is false. It logs, checks the network and marks the product WAITING with a QUEUED download. It
 * then dims and disables the button, starts the task and posts a list refresh. Offline, it shows a
 * no-connectivity toast instead.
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

final class SampleDownloadListener implements View.OnClickListener {

	final NewsstandAdapter adapter;

	private final Product product;
	private final ProductViewHolder holder;
	private final int mode;

	SampleDownloadListener(NewsstandAdapter parent, Product product, ProductViewHolder holder, int mode) {
		this.adapter = parent;
		this.product = product;
		this.holder = holder;
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		((NewsstandActivity)AppState.currentActivity).logDownloadMagazine(product.getProductId() + "");
		if (AppUtils.isNetworkAvailable(adapter.context)) {
			// Status and download state change before the task starts, so the posted refresh
			// already sees WAITING.
			product.setStatus(ProductStatus.WAITING);
			if (product.getDownload() == null) {
				product.createDownload();
			}
			product.getDownload().setState(DownloadState.QUEUED);
			holder.button.setEnabled(false);
			holder.button.setText(NewsstandAdapter.waitText);
			// Zero duration plus fillAfter keeps the disabled button fixed at 30% opacity.
			adapter.fadeAnimation = new AlphaAnimation(0.3f, 0.3f);
			adapter.fadeAnimation.setDuration(0);
			adapter.fadeAnimation.setFillAfter(true);
			holder.button.startAnimation(adapter.fadeAnimation);
			holder.button.invalidate();
			
			new ProductDownloadTask(
				holder.download, 
				product, 
				adapter.context, 
				false,
				mode == 0
					? new DownloadProgressListener(adapter)
					: null
			).execute();
			
			// Posted to the button's queue, so notifyDataSetChanged runs after this click
			// finishes.
			holder.button.post(new SampleRefreshRunnable(this));
			
		} else {
			Toast.makeText(adapter.context, AppState.currentActivity.getResources().getString(R.string.message_no_connectivity), Toast.LENGTH_LONG).show();
		}
	}
}
