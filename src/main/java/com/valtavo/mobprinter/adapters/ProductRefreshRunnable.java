/*
 * Posted after a download starts; calls notifyDataSetChanged on AppState.productFilter so rows
 * redraw with the product's new status.
 */
package com.valtavo.mobprinter.adapters;

import com.valtavo.mobprinter.util.AppState;

final class ProductRefreshRunnable implements Runnable {

	final ProductDownloadListener parent;

	ProductRefreshRunnable(ProductDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		AppState.productFilter.notifyDataSetChanged();
	}
}
