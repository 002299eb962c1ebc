package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.util.AppState;
import com.valtavo.mobprinter.model.Marker;

/**
 * Click handler that picks the marker for the reader's marker fragment. Either marker may be null.
 */
final class ReaderSelectClickListener implements View.OnClickListener 
{

    final ReaderActivity reader;
    private final Marker primaryMarker, fallbackMarker;

    ReaderSelectClickListener(ReaderActivity reader, Marker primaryMarker, Marker fallbackMarker)
    {
        this.reader = reader;
        this.primaryMarker = primaryMarker;
        this.fallbackMarker = fallbackMarker;
    }



    /**
     * If both markers are null, AppState.currentMarker is set to null before the loading overlay
     * is shown.
     */
    public final void onClick(View view)
    {
	// stores the selected marker, falling back to the second one when the first is missing
	AppState.currentMarker = primaryMarker != null ? primaryMarker : fallbackMarker;
	// updates the marker fragment and makes it the current one
	reader.markerFragment.showLoadingOverlay();
	reader.currentFragment = reader.markerFragment;
    }
}
