/*
 * Positive button of the delete confirmation: it logs the unpurchase of
 * MagazineInfoFragment.selectedItem through NewsstandActivity, then calls loadDetails with the
 * same product id. AppState.currentActivity must be a NewsstandActivity, or the cast throws.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

import com.valtavo.mobprinter.util.AppState;

final class ConfirmPositiveListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener onPositiveClick;

    ConfirmPositiveListener(ConfirmDialogClickListener onPositiveClick)
    {
        this.onPositiveClick = onPositiveClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ((NewsstandActivity)AppState.currentActivity).logUnpurchaseMagazine(MagazineInfoFragment.selectedItem.getProductId());
        MagazineInfoFragment.loadDetails(MagazineInfoFragment.selectedItem.getProductId());
    }
}
