package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerThumbClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;

    MarkerThumbClickListener(ReaderActivity readeractivity, Marker marker1)
    {
        super();
        activity = readeractivity;
        marker = marker1;
    }

    @Override
    public final void onClick(View view)
    {
        // This thumbnail's marker becomes the session before the marker fragment's overlay is
        // shown.
        AppState.currentSession = marker;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
