/*
 * Click handler that opens the reader's marker editor for a marker: it picks marker or
 * fallbackMarker, stores it in AppState.currentMarker, shows MarkedNoteFragment's loading overlay
 * and records that fragment as the activity's current one. The marker must be stored first,
 * because MarkedNoteFragment's methods read AppState.currentMarker.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerFallbackClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;
    private final Marker fallbackMarker;

    MarkerFallbackClickListener(ReaderActivity activity, Marker marker, Marker fallbackMarker)
    {
        this.activity = activity;
        this.marker = marker;
        this.fallbackMarker = fallbackMarker;
    }

    @Override
    public final void onClick(View view)
    {
        Marker selected;
        // fallbackMarker is used only when marker is null. If both are null, currentMarker
        // becomes null.
        if(marker != null)
            selected = marker;
        else
            selected = fallbackMarker;
        AppState.currentMarker = selected;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
