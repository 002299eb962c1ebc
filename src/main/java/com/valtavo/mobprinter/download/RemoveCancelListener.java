/*
 * Negative-button handler for the dialog that ShowRemoveDialogListener builds; its onClick does
 * nothing, so cancel only closes the dialog.
 */
package com.valtavo.mobprinter.download;

import android.content.DialogInterface;

final class RemoveCancelListener implements DialogInterface.OnClickListener {
	
	final ShowRemoveDialogListener owner;

	RemoveCancelListener(ShowRemoveDialogListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
