package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

final class CloudSyncClickListener implements android.view.View.OnClickListener {

    CloudSyncClickListener()
    {
        super();
    }

    @Override
    public final void onClick(View view)
    {
        // Closes the magazine info panel and clears the handlingBack flag.
        MagazineInfoFragment.hideInfoPanel();
        com.valtavo.mobprinter.util.AppState.handlingBack = false;
    }
}
