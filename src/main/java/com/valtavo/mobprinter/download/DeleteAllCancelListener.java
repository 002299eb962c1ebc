/*
 * Negative-button handler for the delete-all dialog that ShowDeleteAllDialogListener builds; its
 * onClick does nothing, so pressing cancel only closes the dialog.
 */
package com.valtavo.mobprinter.download;

import android.content.DialogInterface;

final class DeleteAllCancelListener implements DialogInterface.OnClickListener {
	
	final ShowDeleteAllDialogListener owner;

	DeleteAllCancelListener(ShowDeleteAllDialogListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
	}

}
