/*
 * Posted after a sample download starts; asks AppState.productFilter to notify its observers so
 * rows show the new status.
 */
package com.valtavo.mobprinter.adapters;

import com.valtavo.mobprinter.util.AppState;

final class SampleRefreshRunnable implements Runnable {

	final SampleDownloadListener parent;

	SampleRefreshRunnable(SampleDownloadListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		AppState.productFilter.notifyDataSetChanged();
	}
}
