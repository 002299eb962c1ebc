/*
 * Click handler that ProductDownloadTask.onPostExecute puts on the task view's cancel button; it
 * opens the pageCache entry for the product through the task's context.
 */
package com.valtavo.mobprinter.download;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.util.AppState;

final class OpenReadListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	OpenReadListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		((NewsstandActivity) owner.context).openMagazine(AppState.pageCache.get(owner.product.getProductId()));
		
	}

}
