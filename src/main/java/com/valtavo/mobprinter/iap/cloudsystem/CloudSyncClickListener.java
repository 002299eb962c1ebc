/*
 * Click handler that calls MagazineInfoFragment.hideInfoPanel and then sets AppState.handlingBack
 * to false, on every click.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.util.AppState;

final class CloudSyncClickListener implements View.OnClickListener {

    CloudSyncClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        MagazineInfoFragment.hideInfoPanel();
        AppState.handlingBack = false;
    }
}
