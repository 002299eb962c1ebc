/*
 * Click handler that asks for confirmation before the delete step: it shows an AlertDialog on
 * AppState.currentActivity with MagazineInfoFragment's texts, where the positive button runs
 * ConfirmPositiveListener and the negative button runs ConfirmNegativeListener.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.app.AlertDialog;
import android.view.View;

import com.valtavo.mobprinter.util.AppState;

final class ConfirmDialogClickListener implements View.OnClickListener {

    ConfirmDialogClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
        builder.setMessage(MagazineInfoFragment.confirmDeleteText);
        builder.setPositiveButton(MagazineInfoFragment.deleteMarkerText, new ConfirmPositiveListener(this));
        builder.setNegativeButton(MagazineInfoFragment.cancelLabel, new ConfirmNegativeListener(this));
        builder.show();
    }
}
