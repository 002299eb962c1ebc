package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerPageClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;

    MarkerPageClickListener(ReaderActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view)
    {
        // The current marker is set before the overlay opens, so the marker view works on this marker.
        AppState.currentMarker = marker;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
