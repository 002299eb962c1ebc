package com.valtavo.mobprinter.adapters;

import android.view.View;

import com.valtavo.mobprinter.iap.cloudsystem.ReaderActivity;
import com.valtavo.mobprinter.model.Marker;

/**
 * deletes the marker through ReaderActivity.updateMarkerList when the delete button is tapped. The
 * context must be a ReaderActivity.
 */
final class DeleteButtonClickListener implements View.OnClickListener {
	
	private final Marker marker;
	final MarkerListAdapter adapter;
	
	DeleteButtonClickListener(MarkerListAdapter adapter, Marker marker) {
		this.adapter = adapter;
		this.marker = marker;
	}
	
	@Override
	public final void onClick(View v) {
		((ReaderActivity)adapter.context).updateMarkerList(marker);
	}
	
}
