/*
 * Handles a tap on a marker row's right cover image the same way as the left one: the
 * ReaderActivity found through the adapter's context goes to the marker's page.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.model.Marker;

final class RightCoverClickListener implements View.OnClickListener {
	
	private final Marker marker;
	final MarkerListAdapter adapter;
	
	RightCoverClickListener(MarkerListAdapter adapter, Marker marker) {
		this.adapter = adapter;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View v) {
		((ReaderActivity)adapter.context).goToPage(marker.getPosition());
	}
	
}
