/*
 * Posted to the UI thread by ProductDownloadTask.applyState after each state change; it reapplies
 * NewsstandAdapter's current filter to AppState.productFilter so lists reflect the new state.
 */
package com.valtavo.mobprinter.download;

import com.valtavo.mobprinter.adapters.NewsstandAdapter;
import com.valtavo.mobprinter.util.AppState;

final class RefreshRunnable implements Runnable {
	
	final ProductDownloadTask owner;

	RefreshRunnable(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void run() {
		
		AppState.productFilter.setFilter(NewsstandAdapter.getFilter());
		
	}

}
