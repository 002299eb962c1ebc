/*
 * Negative-button handler for the dialog that ShowDeleteDialogListener builds; its onClick does
 * nothing, so cancel only closes the dialog.
 */
package com.valtavo.mobprinter.download;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	final ShowDeleteDialogListener owner;

	DeleteCancelListener(ShowDeleteDialogListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
