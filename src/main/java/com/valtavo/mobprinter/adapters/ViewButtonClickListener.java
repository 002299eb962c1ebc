/*
 * Handles a tap on a marker row's view button by passing that row's marker to
 * ReaderActivity.addToMarkerList. The activity is reached by casting the adapter's context.
 */
package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.model.Marker;

final class ViewButtonClickListener implements View.OnClickListener {
	
	private final Marker marker;
	final MarkerListAdapter adapter;
	
	ViewButtonClickListener(MarkerListAdapter adapter, Marker marker) {
		this.adapter = adapter;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View v) {
		((ReaderActivity)adapter.context).addToMarkerList(marker);
	}
	
}
