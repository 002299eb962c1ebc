package com.valtavo.mobprinter.iap.cloudsystem;

import android.view.View;

final class UpdateOrOpenClickListener implements android.view.View.OnClickListener {

    UpdateOrOpenClickListener()
    {
        super();
    }

    @Override
    public final void onClick(View view)
    {
        // An UPDATE status triggers a re-download flagged as an update. Any other status opens the
        // magazine through NewsstandActivity.
        if(MagazineInfoFragment.selectedItem.getStatus() == com.valtavo.mobprinter.model.ProductStatus.UPDATE)
            MagazineInfoFragment.startDownload(MagazineInfoFragment.selectedItem, true);
        else
            ((NewsstandActivity)com.valtavo.mobprinter.util.AppState.currentActivity).openMagazine(MagazineInfoFragment.selectedItem);
    }
}
