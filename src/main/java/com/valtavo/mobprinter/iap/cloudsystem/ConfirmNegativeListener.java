package com.valtavo.mobprinter.iap.cloudsystem;

import android.content.DialogInterface;

final class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final ConfirmDialogClickListener onNegativeClick;

    ConfirmNegativeListener(ConfirmDialogClickListener confirmdialogclicklistener)
    {
        super();
        onNegativeClick = confirmdialogclicklistener;
    }

    /**
     * Left empty on purpose: an AlertDialog button dismisses the dialog by itself.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
