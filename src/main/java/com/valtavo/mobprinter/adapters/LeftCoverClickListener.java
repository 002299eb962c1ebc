/*
 * Handles a tap on a marker row's left cover image: the adapter's context is cast to
 * ReaderActivity, which is sent to the page stored in the marker.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.model.Marker;

final class LeftCoverClickListener implements View.OnClickListener {
	
	private final Marker marker;
	final MarkerListAdapter adapter;
	
	LeftCoverClickListener(MarkerListAdapter adapter, Marker marker) {
		this.adapter = adapter;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View v) {
		((ReaderActivity)adapter.context).goToPage(marker.getPosition());
	}
	
}
