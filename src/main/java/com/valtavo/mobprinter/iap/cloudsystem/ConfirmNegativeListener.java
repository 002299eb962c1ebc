/*
 * Negative button of the delete confirmation dialog; its click does nothing itself, the
 * AlertDialog dismisses on its own, and nothing is deleted.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener onNegativeClick;

    ConfirmNegativeListener(ConfirmDialogClickListener onNegativeClick)
    {
        this.onNegativeClick = onNegativeClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
