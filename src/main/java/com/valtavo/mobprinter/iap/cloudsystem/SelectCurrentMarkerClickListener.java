package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;

import java.util.Iterator;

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
        Iterator<Marker> iterator = AppState.markers.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Marker marker = iterator.next();
            if(marker.getPosition() == activity.galleryPager.getCurrentItem())
            {
                AppState.currentMarker = marker;
                break;
            }
        } while(true);
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
