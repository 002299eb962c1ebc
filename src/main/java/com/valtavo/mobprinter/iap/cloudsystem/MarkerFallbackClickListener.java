package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerFallbackClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;
    private final Marker fallbackMarker;

    MarkerFallbackClickListener(ReaderActivity readeractivity, Marker marker1, Marker marker2)
    {
        super();
        activity = readeractivity;
        marker = marker1;
        fallbackMarker = marker2;
    }

    @Override
    public final void onClick(View view)
    {
        Marker marker1;
        // fallbackMarker is used only when marker is null. If both are null, currentSession
        // becomes null.
        if(marker != null)
            marker1 = marker;
        else
            marker1 = fallbackMarker;
        AppState.currentSession = marker1;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
