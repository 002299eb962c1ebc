/*
 * Click handler that ProductDownloadTask.onPostExecute puts on the pause button of the matching
 * downloaded-list entry; it opens the pageCache entry through the task's context.
 */
package com.valtavo.mobprinter.download;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.NewsstandActivity;
import com.valtavo.mobprinter.util.AppState;

final class OpenSecondaryListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	OpenSecondaryListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		((NewsstandActivity) owner.context).openMagazine(AppState.pageCache.get(owner.product.getProductId()));
		
	}

}
