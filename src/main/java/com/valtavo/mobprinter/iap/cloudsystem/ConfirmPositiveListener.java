package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

/**
 * Logs the unpurchase of the selected product, then reloads its details so the panel shows the new
 * state. currentActivity must be a NewsstandActivity.
 */
final class ConfirmPositiveListener implements android.content.DialogInterface.OnClickListener {

    final ConfirmDialogClickListener onPositiveClick;

    ConfirmPositiveListener(ConfirmDialogClickListener confirmdialogclicklistener)
    {
        super();
        onPositiveClick = confirmdialogclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ((NewsstandActivity)com.valtavo.mobprinter.util.AppState.currentActivity).logUnpurchaseMagazine(MagazineInfoFragment.selectedItem.getProductId());
        MagazineInfoFragment.loadDetails(MagazineInfoFragment.selectedItem.getProductId());
    }
}
