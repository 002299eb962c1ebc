package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerTabClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;

    MarkerTabClickListener(ReaderActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view)
    {
        // This tab's marker becomes the current marker, and the marker fragment is then shown and
        // recorded as current.
        AppState.currentMarker = marker;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
