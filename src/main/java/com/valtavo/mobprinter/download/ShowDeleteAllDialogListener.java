/*
 * Click handler on the product's own resume button after a finished download; it shows an
 * AlertDialog on AppState.currentActivity with the shared confirm-delete text,
 * DeleteAllConfirmListener on the delete button and DeleteAllCancelListener on cancel.
 */
package com.valtavo.mobprinter.download;

import android.app.AlertDialog;
import android.view.View;

import com.valtavo.mobprinter.util.AppState;

final class ShowDeleteAllDialogListener implements View.OnClickListener {
	
	final ProductDownloadTask owner;

	ShowDeleteAllDialogListener(ProductDownloadTask owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppState.currentActivity);
		builder.setMessage(ProductDownloadTask.confirmDeleteText);
		// Both button listeners receive this object so they can reach the task through its owner
		// field.
		builder.setPositiveButton(ProductDownloadTask.deleteText, new DeleteAllConfirmListener(this));
		builder.setNegativeButton(ProductDownloadTask.cancelText, new DeleteAllCancelListener(this));
		builder.show();
		
	}

}
