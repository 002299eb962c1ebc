package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;


final class SelectCurrentMarkerClickListener implements View.OnClickListener {

    final ReaderActivity activity;

    SelectCurrentMarkerClickListener(ReaderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Takes the first marker at the pager's current item. If none matches, currentMarker
        // keeps its old marker and the overlay still opens.
        for(Marker marker : AppState.markers)
        {
            if(marker.getPosition() == activity.galleryPager.getCurrentItem())
            {
                AppState.currentMarker = marker;
                break;
            }
        }
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
