package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.Marker;
import com.valtavo.mobprinter.util.AppState;


final class SelectPreviousMarkerClickListener implements View.OnClickListener {

    final ReaderActivity activity;

    SelectPreviousMarkerClickListener(ReaderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        for(Marker marker : AppState.markers)
        {
            // Also matches a double-page marker starting one item earlier. The first match wins;
            // with no match, currentMarker is left unchanged.
            if(marker.getPosition() == activity.galleryPager.getCurrentItem() || marker.getPosition() == activity.galleryPager.getCurrentItem() - 1 && marker.isDoublePage())
            {
                AppState.currentMarker = marker;
                break;
            }
        }
        activity.markerFragment.showLoadingOverlay();
        activity.currentFragment = activity.markerFragment;
    }
}
