package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerListClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;

    MarkerListClickListener(ReaderActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view)
    {
        // This list entry's marker becomes currentMarker first, then the marker fragment opens
        // and becomes current.
        AppState.currentMarker = marker;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
