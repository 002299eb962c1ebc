/*
 * Click handler for the info panel's main button: a selected item with status UPDATE starts its
 * download with true as the second argument, and any other status opens the magazine through
 * NewsstandActivity.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

import com.valtavo.mobprinter.model.ProductStatus;
import com.valtavo.mobprinter.util.AppState;

final class UpdateOrOpenClickListener implements View.OnClickListener {

    UpdateOrOpenClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        if(MagazineInfoFragment.selectedItem.getStatus() == ProductStatus.UPDATE)
            MagazineInfoFragment.startDownload(MagazineInfoFragment.selectedItem, true);
        else
            ((NewsstandActivity)AppState.currentActivity).openMagazine(MagazineInfoFragment.selectedItem);
    }
}
