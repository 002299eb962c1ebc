/*
 * Thumbnail click handler that makes the thumbnail's marker current, shows MarkedNoteFragment's
 * loading overlay and records that fragment as ReaderActivity's current fragment, as the other
 * marker click listeners do.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

final class MarkerThumbClickListener implements View.OnClickListener {

    final ReaderActivity activity;
    private final Marker marker;

    MarkerThumbClickListener(ReaderActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view)
    {
        // This thumbnail's marker becomes the current marker before the marker fragment's overlay is
        // shown.
        AppState.currentMarker = marker;
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
