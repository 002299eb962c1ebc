/*
 * Click handler that ProductDownloadTask.onPostExecute puts on the product's own pause button; it
 * opens the pageCache entry for the product through the task's context.
 */
package com.valtavo.mobprinter.download;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.util.AppState;

final class OpenShelfListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	OpenShelfListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		((NewsstandActivity) owner.context).openMagazine(AppState.pageCache.get(owner.product.getProductId()));
		
	}

}
